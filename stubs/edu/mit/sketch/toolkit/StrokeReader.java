/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.StrokeReader), written
 * from the project's callers: loads the strokes StrokeWriter saved (a line "stroke <number of
 * points>", then one line "x y time" per point).
 */
package edu.mit.sketch.toolkit;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import edu.mit.sketch.geom.Point;

public class StrokeReader {
  /**
   * Asks for a file and returns its strokes as StrokeData; an empty list if the user cancels.
   */
  public static List promptLoadStrokes(Component parent) throws IOException {
    JFileChooser chooser = new JFileChooser();
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
      return new ArrayList();
    return readStrokes(chooser.getSelectedFile());
  }

  static List readStrokes(File file) throws IOException {
    ArrayList strokes = new ArrayList();
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        StringTokenizer st = new StringTokenizer(line);
        if (!st.hasMoreTokens())
          continue;
        if (!st.nextToken().equals("stroke") || !st.hasMoreTokens())
          throw new IOException("not a stroke file: " + file);
        int n = Integer.parseInt(st.nextToken());
        StrokeDataReader reader = new StrokeDataReader();
        for (int i = 0; i < n; i++) {
          line = in.readLine();
          if (line == null)
            throw new IOException("stroke cut short in " + file);
          st = new StringTokenizer(line);
          Point p = new Point(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
          p.setTimeStamp(Long.parseLong(st.nextToken()));
          reader.addPoint(p);
        }
        if (n > 0)
          strokes.add(reader.getStrokeData());
      }
    } catch (RuntimeException e) {
      throw new IOException("not a stroke file: " + file + " (" + e + ")");
    } finally {
      in.close();
    }
    return strokes;
  }
}

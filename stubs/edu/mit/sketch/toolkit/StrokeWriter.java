/*
 * Replacement for the outside MIT sketch toolkit (edu.mit.sketch.toolkit.StrokeWriter), written
 * from the project's callers: saves strokes as plain text, a line "stroke <number of points>"
 * and then one line "x y time" per point, for each stroke. StrokeReader reads it back.
 */
package edu.mit.sketch.toolkit;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import edu.mit.sketch.geom.Vertex;

public class StrokeWriter {
  /**
   * Asks for a file (the chooser opens in directory, or the default one if null) and writes
   * the strokes, a list of StrokeData, to it. Nothing is written if the user cancels.
   */
  public static void promptSaveStrokes(Component parent, File directory, ArrayList strokes) {
    JFileChooser chooser = new JFileChooser(directory);
    if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
      return;
    try {
      writeStrokes(chooser.getSelectedFile(), strokes);
    } catch (IOException e) {
      JOptionPane.showMessageDialog(parent, "Could not save the strokes: " + e.getMessage());
    }
  }

  static void writeStrokes(File file, ArrayList strokes) throws IOException {
    PrintWriter out = new PrintWriter(file, "UTF-8");
    for (int i = 0; i < strokes.size(); i++) {
      Vertex[] v = ((StrokeData) strokes.get(i)).vertices;
      out.println("stroke " + v.length);
      for (int j = 0; j < v.length; j++)
        out.println(v[j].x + " " + v[j].y + " " + v[j].getTimeStamp());
    }
    out.close();
    if (out.checkError())
      throw new IOException("write failed: " + file);
  }
}

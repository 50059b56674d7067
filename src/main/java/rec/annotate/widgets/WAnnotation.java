/*
 * Lets a widget hand back the annotation fact it stands for.
 */
package rec.annotate.widgets;

import rec.annotate.facts.Annotation;

public interface WAnnotation {

   public Annotation getAnnotationFact();

}

package app.typesys;

import app.receiver.TitleFilter;

public abstract class RefinerHolder {
   /**
    * Created once when the class initializes and shared by every reader.
    */
   public static final TitleFilter REFINER = new TitleFilter("KotlinTypeRefiner", 2);
}

/*
 * Holds the package's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.renlelio.dailysalesreportapplication;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "com.renlelio.dailysalesreportapplication.permission.C2D_MESSAGE";
    }
}

package com.syrilin.kjsam.com.fairtaxinew;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.syrilin.kjsam.com.fairtaxinew.permission.C2D_MESSAGE";
    }
}

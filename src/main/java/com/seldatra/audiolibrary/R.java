package com.seldatra.audiolibrary;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int dimensionValue = 2131165287;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layoutPart27 = 2131492939;
        public static final int layoutPart28 = 2131492940;
        public static final int layoutPart29 = 2131492941;
        public static final int layoutPart30 = 2131492942;
        public static final int layoutPart31 = 2131492943;
        public static final int layoutPart32 = 2131492944;
        public static final int layoutPart33 = 2131492945;
        public static final int layoutPart34 = 2131492946;
        public static final int layoutPart35 = 2131492947;
        public static final int layoutPart36 = 2131492948;
        public static final int layoutPart37 = 2131492949;
        public static final int layoutPart38 = 2131493396;
        public static final int layoutPart01 = 2131492913;
        public static final int layoutPart02 = 2131492914;
        public static final int layoutPart03 = 2131492915;
        public static final int layoutPart04 = 2131492916;
        public static final int layoutPart05 = 2131492917;
        public static final int layoutPart06 = 2131492918;
        public static final int layoutPart07 = 2131492919;
        public static final int layoutPart08 = 2131492920;
        public static final int layoutPart09 = 2131492921;
        public static final int layoutPart10 = 2131492922;
        public static final int layoutPart11 = 2131492923;
        public static final int layoutPart12 = 2131492924;
        public static final int layoutPart13 = 2131492925;
        public static final int layoutPart14 = 2131492926;
        public static final int layoutPart15 = 2131492927;
        public static final int layoutPart16 = 2131492928;
        public static final int layoutPart17 = 2131492929;
        public static final int layoutPart18 = 2131492930;
        public static final int layoutPart19 = 2131492931;
        public static final int layoutPart20 = 2131492932;
        public static final int layoutPart21 = 2131492933;
        public static final int layoutPart22 = 2131492934;
        public static final int layoutPart23 = 2131492935;
        public static final int layoutPart24 = 2131492936;
        public static final int layoutPart25 = 2131492937;
        public static final int layoutPart26 = 2131492938;
    }

    public static final class style {
        private style() {
        }

        public static final int styleA = 2131558406;
        public static final int styleB = 2131558407;
    }
}

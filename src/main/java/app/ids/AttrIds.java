/*
 * Holds fixed int tables and the positions within them. Each public int[] lists values in one set
 * order, and each index field gives where a value sits in the array its name begins with, so code
 * can read one entry of a table by position. Every field is set once, in the static initializer,
 * when the class is first loaded. Each index value equals the number in its name and must move
 * with any change to that array's order.
 */
package app.ids;

public final class AttrIds {

    // Each index field is the position of an attribute in the array named by its prefix
    public static final int
        buttonAttrsIndex0,
        buttonAttrsIndex1,
        buttonAttrsIndex2,
        buttonAttrsIndex3,
        buttonAttrsIndex4,
        buttonAttrsIndex5,
        paddingAttrsIndex0,
        paddingAttrsIndex1,
        paddingAttrsIndex2,
        paddingAttrsIndex3,
        paddingAttrsIndex4,
        paddingAttrsIndex5,
        paddingAttrsIndex6,
        paddingAttrsIndex7,
        paddingAttrsIndex8,
        paddingAttrsIndex9,
        paddingAttrsIndex10,
        paddingAttrsIndex11,
        iconAttrsIndex0,
        drawerAttrsIndex0,
        drawerAttrsIndex1,
        drawerAttrsIndex2,
        drawerAttrsIndex3,
        drawerAttrsIndex4,
        spinnerAttrsIndex0,
        spinnerAttrsIndex1,
        spinnerAttrsIndex2,
        spinnerAttrsIndex3
    ;

    /**
     * The array references are final, but any caller can still write their elements. Every array
     * is in ascending numeric order, and inserting a value shifts every later index constant of
     * that array.
     */
    public static final int[]
        windowAttrs,
        buttonAttrs,
        seekBarAttrs,
        recyclerAttrs,
        spinnerAttrs,
        themeAttrs,
        switchAttrs,
        paddingAttrs,
        textAppearanceAttrs,
        textAttrs,
        toolbarAttrs,
        tabAttrs,
        iconAttrs,
        drawerAttrs,
        windowTitleAttrs
    ;

    /**
     * These run from 0 to 35, one for each of the 36 values in recyclerAttrs, so
     * recyclerAttrsIndex35 names its last element.
     */
    public static final int
        recyclerAttrsIndex0,
        recyclerAttrsIndex1,
        recyclerAttrsIndex2,
        recyclerAttrsIndex3,
        recyclerAttrsIndex4,
        recyclerAttrsIndex5,
        recyclerAttrsIndex6,
        recyclerAttrsIndex7,
        recyclerAttrsIndex8,
        recyclerAttrsIndex9,
        recyclerAttrsIndex10,
        recyclerAttrsIndex11,
        recyclerAttrsIndex12,
        recyclerAttrsIndex13,
        recyclerAttrsIndex14,
        recyclerAttrsIndex15,
        recyclerAttrsIndex16,
        recyclerAttrsIndex17,
        recyclerAttrsIndex18,
        recyclerAttrsIndex19,
        recyclerAttrsIndex20,
        recyclerAttrsIndex21,
        recyclerAttrsIndex22,
        recyclerAttrsIndex23,
        recyclerAttrsIndex24,
        recyclerAttrsIndex25,
        recyclerAttrsIndex26,
        recyclerAttrsIndex27,
        recyclerAttrsIndex28,
        recyclerAttrsIndex29,
        recyclerAttrsIndex30,
        recyclerAttrsIndex31,
        recyclerAttrsIndex32,
        recyclerAttrsIndex33,
        recyclerAttrsIndex34,
        recyclerAttrsIndex35
     ;

    /**
     * Not every position has a constant. tabAttrs has none for 0, toolbarAttrs none for 0 or 1,
     * and seekBarAttrs none for 0. themeAttrs, switchAttrs, textAttrs and textAppearanceAttrs have
     * no index fields at all.
     */
    public static final int
            tabAttrsIndex1,
            tabAttrsIndex2,
            toolbarAttrsIndex2,
            toolbarAttrsIndex3,
            seekBarAttrsIndex1,
            seekBarAttrsIndex2,
            seekBarAttrsIndex3,
            seekBarAttrsIndex4,
            seekBarAttrsIndex5,
            seekBarAttrsIndex6,
            windowAttrsIndex0,
            windowAttrsIndex1,
            windowAttrsIndex2,
            windowAttrsIndex3,
            windowAttrsIndex4,
            windowAttrsIndex5,
            windowAttrsIndex6,
            windowAttrsIndex7,
            windowAttrsIndex8,
            windowAttrsIndex9,
            windowTitleAttrsIndex0,
            windowTitleAttrsIndex1,
            windowTitleAttrsIndex2,
            windowTitleAttrsIndex3,
            windowTitleAttrsIndex4,
            windowTitleAttrsIndex5,
            windowTitleAttrsIndex6,
            windowTitleAttrsIndex7,
            windowTitleAttrsIndex8,
            windowTitleAttrsIndex9
    ;

    static {
        themeAttrs = new int[]{ 16843534, 2130969658 };
        // The six buttonAttrs values reappear in windowAttrs at positions 0 to 2 and 5 to 7, so
        // buttonAttrsIndex3 (value 2130968989) matches windowAttrsIndex5.
        buttonAttrs = new int[]{ 16843247, 16843248, 16843249, 2130968989, 2130969775, 2130969776 };
        paddingAttrs = new int[]{
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968982, 2130968983, 2130968984, 2130968988, 2130969525, 2130969585
        };
        iconAttrs = new int[]{ 2130969974 };
        // spinnerAttrs repeats the first four values of drawerAttrs, and the last drawerAttrs
        // value is the single iconAttrs value, so drawerAttrsIndex4 and iconAttrsIndex0 pick the
        // same number from different arrays.
        drawerAttrs = new int[]{ 16842930, 16843256, 2130969044, 2130969045, 2130969974 };
        spinnerAttrs = new int[]{ 16842930, 16843256, 2130969044, 2130969045 };
        // Its fourth value, 16842994, also starts textAttrs, textAppearanceAttrs and seekBarAttrs,
        // but each array is its own copy.
        recyclerAttrs = new int[]{
            16842754,
            16842765,
            16842766,
            16842994,
            16843233,
            16843238,
            16843240,
            16843241,
            16843242,
            16843243,
            16843244,
            16843245,
            16843246,
            16843491,
            16844124,
            16844129,
            2130968629,
            2130968631,
            2130968975,
            2130968979,
            2130969030,
            2130969032,
            2130969143,
            2130969175,
            2130969180,
            2130969210,
            2130969242,
            2130969253,
            2130969540,
            2130969569,
            2130969657,
            2130969675,
            2130969708,
            2130969774,
            2130969915,
            2130969995
        };
        // textAttrs and textAppearanceAttrs hold equal values in separate arrays, so writing into
        // one does not change the other.
        textAttrs = new int[]{ 16842994, 16843049, 16843050, 2130968630 };
        textAppearanceAttrs = new int[]{ 16842994, 16843049, 16843050, 2130968630 };
        tabAttrs = new int[]{ 16843239, 2130969204, 2130969541 };
        toolbarAttrs = new int[]{ 16843039, 16843040, 2130969407, 2130969412 };
        // None of these seventeen values has a named position.
        switchAttrs = new int[]{
            2130968772,
            2130968985,
            2130969018,
            2130969023,
            2130969586,
            2130969587,
            2130969588,
            2130969589,
            2130969590,
            2130969591,
            2130969592,
            2130969593,
            2130969594,
            2130969595,
            2130969655,
            2130969780,
            2130969781
        };
        // Seven values; seekBarAttrsIndex1 to 6 cover every position except 0.
        seekBarAttrs = new int[]{ 16842994, 16843062, 2130968624, 2130969447, 2130969654, 2130969684, 2130969970 };
        // windowAttrs and windowTitleAttrs are equal value for value but are separate arrays, and
        // each has its own index set from 0 to 9.
        windowAttrs = new int[]{
            16843247,
            16843248,
            16843249,
            16843627,
            16843628,
            2130968989,
            2130969775,
            2130969776,
            2130969784,
            2130969785
        };
        windowTitleAttrs = new int[]{
            16843247,
            16843248,
            16843249,
            16843627,
            16843628,
            2130968989,
            2130969775,
            2130969776,
            2130969784,
            2130969785
        };

        // The index fields are blank finals assigned here rather than in their declarations, so
        // they are not compile-time constants. Callers read them at run time and cannot use them
        // as switch case labels.
        buttonAttrsIndex0 = 0;
        buttonAttrsIndex1 = 1;
        buttonAttrsIndex2 = 2;
        buttonAttrsIndex3 = 3;
        buttonAttrsIndex4 = 4;
        buttonAttrsIndex5 = 5;
        paddingAttrsIndex0 = 0;
        paddingAttrsIndex1 = 1;
        paddingAttrsIndex2 = 2;
        paddingAttrsIndex3 = 3;
        paddingAttrsIndex4 = 4;
        paddingAttrsIndex5 = 5;
        paddingAttrsIndex6 = 6;
        paddingAttrsIndex7 = 7;
        paddingAttrsIndex8 = 8;
        paddingAttrsIndex9 = 9;
        paddingAttrsIndex10 = 10;
        paddingAttrsIndex11 = 11;
        iconAttrsIndex0 = 0;
        drawerAttrsIndex0 = 0;
        drawerAttrsIndex1 = 1;
        drawerAttrsIndex2 = 2;
        drawerAttrsIndex3 = 3;
        drawerAttrsIndex4 = 4;
        spinnerAttrsIndex0 = 0;
        spinnerAttrsIndex1 = 1;
        spinnerAttrsIndex2 = 2;
        spinnerAttrsIndex3 = 3;

        // There is one assignment per recyclerAttrs position, so a value added to that array needs
        // a new field both here and in the declaration.
        recyclerAttrsIndex0 = 0;
        recyclerAttrsIndex1 = 1;
        recyclerAttrsIndex2 = 2;
        recyclerAttrsIndex3 = 3;
        recyclerAttrsIndex4 = 4;
        recyclerAttrsIndex5 = 5;
        recyclerAttrsIndex6 = 6;
        recyclerAttrsIndex7 = 7;
        recyclerAttrsIndex8 = 8;
        recyclerAttrsIndex9 = 9;
        recyclerAttrsIndex10 = 10;
        recyclerAttrsIndex11 = 11;
        recyclerAttrsIndex12 = 12;
        recyclerAttrsIndex13 = 13;
        recyclerAttrsIndex14 = 14;
        recyclerAttrsIndex15 = 15;
        recyclerAttrsIndex16 = 16;
        recyclerAttrsIndex17 = 17;
        recyclerAttrsIndex18 = 18;
        recyclerAttrsIndex19 = 19;
        recyclerAttrsIndex20 = 20;
        recyclerAttrsIndex21 = 21;
        recyclerAttrsIndex22 = 22;
        recyclerAttrsIndex23 = 23;
        recyclerAttrsIndex24 = 24;
        recyclerAttrsIndex25 = 25;
        recyclerAttrsIndex26 = 26;
        recyclerAttrsIndex27 = 27;
        recyclerAttrsIndex28 = 28;
        recyclerAttrsIndex29 = 29;
        recyclerAttrsIndex30 = 30;
        recyclerAttrsIndex31 = 31;
        recyclerAttrsIndex32 = 32;
        recyclerAttrsIndex33 = 33;
        recyclerAttrsIndex34 = 34;
        recyclerAttrsIndex35 = 35;

        // These follow the gaps in the declarations. A blank final must be assigned exactly once,
        // so assigning an undeclared field, or leaving a declared one unassigned, fails to
        // compile.
        tabAttrsIndex1 = 1;
        tabAttrsIndex2 = 2;
        toolbarAttrsIndex2 = 2;
        toolbarAttrsIndex3 = 3;
        seekBarAttrsIndex1 = 1;
        seekBarAttrsIndex2 = 2;
        seekBarAttrsIndex3 = 3;
        seekBarAttrsIndex4 = 4;
        seekBarAttrsIndex5 = 5;
        seekBarAttrsIndex6 = 6;
        windowAttrsIndex0 = 0;
        windowAttrsIndex1 = 1;
        windowAttrsIndex2 = 2;
        windowAttrsIndex3 = 3;
        windowAttrsIndex4 = 4;
        windowAttrsIndex5 = 5;
        windowAttrsIndex6 = 6;
        windowAttrsIndex7 = 7;
        windowAttrsIndex8 = 8;
        windowAttrsIndex9 = 9;
        windowTitleAttrsIndex0 = 0;
        windowTitleAttrsIndex1 = 1;
        windowTitleAttrsIndex2 = 2;
        windowTitleAttrsIndex3 = 3;
        windowTitleAttrsIndex4 = 4;
        windowTitleAttrsIndex5 = 5;
        windowTitleAttrsIndex6 = 6;
        windowTitleAttrsIndex7 = 7;
        windowTitleAttrsIndex8 = 8;
        windowTitleAttrsIndex9 = 9;
    }
}

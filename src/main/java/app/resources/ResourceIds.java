/*
 * Holds two kinds of fixed int data: a long list of static final int constants whose values run
 * from 0 to 71, and 142 static final int arrays of large id values. Nothing is computed or changed
 * by code here; the arrays are built once, when the class is initialized, and the constants are
 * compile-time constants. The same id value often appears in several arrays, at different
 * positions. An index is therefore only meaningful together with the array it is used on.
 */
package app.resources;

/**
 * Attribute id arrays and the index constants used to read values out of them.
 */
public final class ResourceIds
{
    /**
     * Every constant from ID_1 to ID_310 is a small non-negative int, between 0 and 71. Values
     * repeat freely: ID_1 and ID_3 are both 7, and ID_2 and ID_4 are both 5, so a constant is
     * known by its name, not its value. Each is a compile-time constant, so javac copies the
     * number into every class that reads it. After changing one, those classes must be recompiled
     * or they keep the old number.
     */
    public static final int ID_1 = 7;
    public static final int ID_2 = 5;
    public static final int ID_3 = 7;
    public static final int ID_4 = 5;
    /**
     * ID_5 starts the longest rising run of values: ID_5 is 21, ID_11 is 22, ID_16 is 23, ID_20 is
     * 24, and so on one step at a time up to ID_224 at 59. The constants between them belong to
     * shorter runs of their own, which is why neighbours such as ID_5 and ID_6 hold unrelated
     * values, 21 and 2.
     */
    public static final int ID_5 = 21;
    public static final int ID_6 = 2;
    public static final int ID_7 = 8;
    public static final int ID_8 = 6;
    public static final int ID_9 = 8;
    public static final int ID_10 = 6;
    public static final int ID_11 = 22;
    public static final int ID_12 = 9;
    public static final int ID_13 = 7;
    public static final int ID_14 = 9;
    public static final int ID_15 = 7;
    public static final int ID_16 = 23;
    public static final int ID_17 = 10;
    public static final int ID_18 = 8;
    public static final int ID_19 = 8;
    public static final int ID_20 = 24;
    public static final int ID_21 = 11;
    public static final int ID_22 = 9;
    /**
     * ID_23 is the first constant equal to 0. It begins a short run: ID_28, ID_32, ID_37, ID_42,
     * ID_47, ID_52, ID_57, ID_62 and ID_67 follow as 1 through 9. Index 0 reads the first entry of
     * any non-empty array below. STYLEABLE_4 and STYLEABLE_14 have length zero, so even index 0
     * throws ArrayIndexOutOfBoundsException on them.
     */
    public static final int ID_23 = 0;
    public static final int ID_24 = 9;
    public static final int ID_25 = 25;
    public static final int ID_26 = 12;
    public static final int ID_27 = 10;
    public static final int ID_28 = 1;
    public static final int ID_29 = 26;
    public static final int ID_30 = 13;
    public static final int ID_31 = 11;
    public static final int ID_32 = 2;
    public static final int ID_33 = 27;
    public static final int ID_34 = 1;
    public static final int ID_35 = 14;
    public static final int ID_36 = 12;
    public static final int ID_37 = 3;
    public static final int ID_38 = 28;
    public static final int ID_39 = 2;
    public static final int ID_40 = 15;
    public static final int ID_41 = 13;
    public static final int ID_42 = 4;
    public static final int ID_43 = 29;
    public static final int ID_44 = 3;
    public static final int ID_45 = 16;
    public static final int ID_46 = 14;
    public static final int ID_47 = 5;
    public static final int ID_48 = 30;
    public static final int ID_49 = 4;
    public static final int ID_50 = 17;
    public static final int ID_51 = 15;
    public static final int ID_52 = 6;
    public static final int ID_53 = 31;
    public static final int ID_54 = 5;
    public static final int ID_55 = 18;
    public static final int ID_56 = 16;
    public static final int ID_57 = 7;
    public static final int ID_58 = 32;
    public static final int ID_59 = 6;
    public static final int ID_60 = 19;
    public static final int ID_61 = 17;
    public static final int ID_62 = 8;
    public static final int ID_63 = 33;
    public static final int ID_64 = 7;
    public static final int ID_65 = 20;
    public static final int ID_66 = 18;
    public static final int ID_67 = 9;
    public static final int ID_68 = 34;
    public static final int ID_69 = 8;
    public static final int ID_70 = 21;
    public static final int ID_71 = 19;
    /**
     * Another run restarts at 0 with ID_72, so 0 is now held by both ID_23 and ID_72. From here
     * on, values below ten recur across many constants.
     */
    public static final int ID_72 = 0;
    public static final int ID_73 = 35;
    public static final int ID_74 = 22;
    public static final int ID_75 = 20;
    public static final int ID_76 = 1;
    public static final int ID_77 = 0;
    public static final int ID_78 = 36;
    public static final int ID_79 = 23;
    public static final int ID_80 = 21;
    public static final int ID_81 = 2;
    public static final int ID_82 = 0;
    public static final int ID_83 = 1;
    public static final int ID_84 = 37;
    public static final int ID_85 = 24;
    public static final int ID_86 = 22;
    public static final int ID_87 = 3;
    public static final int ID_88 = 1;
    public static final int ID_89 = 0;
    public static final int ID_90 = 2;
    public static final int ID_91 = 38;
    public static final int ID_92 = 0;
    public static final int ID_93 = 25;
    public static final int ID_94 = 23;
    public static final int ID_95 = 4;
    public static final int ID_96 = 2;
    public static final int ID_97 = 3;
    public static final int ID_98 = 39;
    public static final int ID_99 = 1;
    /**
     * ID_100 starts a second rising run that overlaps the long one in value: 26, 27, 28 and onward
     * to ID_167 at 37. Then ID_173 skips to 39 and the run ends at ID_186 with 41. Values such as
     * 26 are therefore held twice, for example by both ID_29 and ID_100.
     */
    public static final int ID_100 = 26;
    public static final int ID_101 = 5;
    public static final int ID_102 = 3;
    public static final int ID_103 = 4;
    public static final int ID_104 = 40;
    public static final int ID_105 = 2;
    public static final int ID_106 = 27;
    public static final int ID_107 = 0;
    public static final int ID_108 = 4;
    public static final int ID_109 = 5;
    public static final int ID_110 = 41;
    public static final int ID_111 = 3;
    public static final int ID_112 = 28;
    public static final int ID_113 = 1;
    public static final int ID_114 = 0;
    public static final int ID_115 = 6;
    public static final int ID_116 = 6;
    public static final int ID_117 = 42;
    public static final int ID_118 = 4;
    public static final int ID_119 = 29;
    public static final int ID_120 = 1;
    public static final int ID_121 = 7;
    public static final int ID_122 = 7;
    public static final int ID_123 = 43;
    public static final int ID_124 = 5;
    public static final int ID_125 = 30;
    public static final int ID_126 = 2;
    public static final int ID_127 = 8;
    public static final int ID_128 = 0;
    public static final int ID_129 = 8;
    public static final int ID_130 = 44;
    public static final int ID_131 = 6;
    public static final int ID_132 = 31;
    public static final int ID_133 = 3;
    public static final int ID_134 = 9;
    public static final int ID_135 = 9;
    public static final int ID_136 = 45;
    public static final int ID_137 = 7;
    public static final int ID_138 = 32;
    public static final int ID_139 = 4;
    public static final int ID_140 = 10;
    public static final int ID_141 = 10;
    public static final int ID_142 = 46;
    public static final int ID_143 = 8;
    public static final int ID_144 = 33;
    public static final int ID_145 = 5;
    public static final int ID_146 = 12;
    public static final int ID_147 = 47;
    public static final int ID_148 = 9;
    public static final int ID_149 = 34;
    public static final int ID_150 = 6;
    public static final int ID_151 = 0;
    public static final int ID_152 = 14;
    public static final int ID_153 = 48;
    public static final int ID_154 = 10;
    public static final int ID_155 = 35;
    public static final int ID_156 = 7;
    public static final int ID_157 = 1;
    public static final int ID_158 = 49;
    public static final int ID_159 = 11;
    public static final int ID_160 = 36;
    public static final int ID_161 = 8;
    public static final int ID_162 = 0;
    public static final int ID_163 = 2;
    public static final int ID_164 = 0;
    public static final int ID_165 = 50;
    public static final int ID_166 = 12;
    public static final int ID_167 = 37;
    public static final int ID_168 = 9;
    public static final int ID_169 = 1;
    public static final int ID_170 = 3;
    public static final int ID_171 = 51;
    public static final int ID_172 = 13;
    public static final int ID_173 = 39;
    public static final int ID_174 = 10;
    public static final int ID_175 = 4;
    public static final int ID_176 = 0;
    public static final int ID_177 = 52;
    public static final int ID_178 = 14;
    public static final int ID_179 = 40;
    public static final int ID_180 = 11;
    public static final int ID_181 = 0;
    public static final int ID_182 = 5;
    public static final int ID_183 = 1;
    public static final int ID_184 = 53;
    public static final int ID_185 = 15;
    public static final int ID_186 = 41;
    public static final int ID_187 = 12;
    public static final int ID_188 = 1;
    public static final int ID_189 = 6;
    public static final int ID_190 = 2;
    public static final int ID_191 = 54;
    public static final int ID_192 = 16;
    public static final int ID_193 = 13;
    public static final int ID_194 = 7;
    public static final int ID_195 = 3;
    public static final int ID_196 = 55;
    public static final int ID_197 = 17;
    public static final int ID_198 = 0;
    public static final int ID_199 = 14;
    public static final int ID_200 = 8;
    public static final int ID_201 = 4;
    public static final int ID_202 = 56;
    public static final int ID_203 = 18;
    public static final int ID_204 = 0;
    public static final int ID_205 = 1;
    public static final int ID_206 = 15;
    public static final int ID_207 = 0;
    public static final int ID_208 = 9;
    public static final int ID_209 = 5;
    public static final int ID_210 = 57;
    public static final int ID_211 = 0;
    public static final int ID_212 = 19;
    public static final int ID_213 = 1;
    public static final int ID_214 = 16;
    public static final int ID_215 = 1;
    public static final int ID_216 = 6;
    public static final int ID_217 = 58;
    public static final int ID_218 = 1;
    public static final int ID_219 = 20;
    public static final int ID_220 = 2;
    public static final int ID_221 = 19;
    public static final int ID_222 = 2;
    public static final int ID_223 = 7;
    public static final int ID_224 = 59;
    public static final int ID_225 = 2;
    public static final int ID_226 = 21;
    public static final int ID_227 = 0;
    public static final int ID_228 = 20;
    public static final int ID_229 = 2;
    public static final int ID_230 = 8;
    /**
     * The long run jumps here from ID_224 at 59 to ID_231 at 62, leaving out 60 and 61, and then
     * continues one step at a time up to ID_290 at 71.
     */
    public static final int ID_231 = 62;
    public static final int ID_232 = 3;
    public static final int ID_233 = 23;
    public static final int ID_234 = 0;
    public static final int ID_235 = 21;
    public static final int ID_236 = 0;
    public static final int ID_237 = 3;
    public static final int ID_238 = 9;
    public static final int ID_239 = 63;
    public static final int ID_240 = 4;
    public static final int ID_241 = 1;
    public static final int ID_242 = 1;
    public static final int ID_243 = 4;
    public static final int ID_244 = 10;
    public static final int ID_245 = 64;
    public static final int ID_246 = 5;
    public static final int ID_247 = 0;
    public static final int ID_248 = 2;
    public static final int ID_249 = 5;
    public static final int ID_250 = 11;
    public static final int ID_251 = 65;
    public static final int ID_252 = 6;
    public static final int ID_253 = 0;
    public static final int ID_254 = 1;
    public static final int ID_255 = 6;
    public static final int ID_256 = 12;
    public static final int ID_257 = 66;
    public static final int ID_258 = 7;
    public static final int ID_259 = 1;
    public static final int ID_260 = 0;
    public static final int ID_261 = 2;
    public static final int ID_262 = 13;
    public static final int ID_263 = 67;
    public static final int ID_264 = 8;
    public static final int ID_265 = 2;
    public static final int ID_266 = 1;
    public static final int ID_267 = 3;
    public static final int ID_268 = 0;
    public static final int ID_269 = 14;
    public static final int ID_270 = 68;
    public static final int ID_271 = 0;
    public static final int ID_272 = 2;
    public static final int ID_273 = 1;
    public static final int ID_274 = 15;
    public static final int ID_275 = 69;
    public static final int ID_276 = 1;
    public static final int ID_277 = 0;
    public static final int ID_278 = 1;
    public static final int ID_279 = 2;
    public static final int ID_280 = 0;
    public static final int ID_281 = 16;
    public static final int ID_282 = 70;
    public static final int ID_283 = 0;
    public static final int ID_284 = 3;
    public static final int ID_285 = 1;
    public static final int ID_286 = 2;
    public static final int ID_287 = 3;
    public static final int ID_288 = 1;
    public static final int ID_289 = 17;
    public static final int ID_290 = 71;
    /**
     * From ID_291 to the end, every value lies between 0 and 6, except ID_297, ID_303 and ID_309.
     * Those three carry on a run as 18, 19 and 20. ID_290, just above, holds 71, the largest value
     * of any constant here.
     */
    public static final int ID_291 = 1;
    public static final int ID_292 = 4;
    public static final int ID_293 = 2;
    public static final int ID_294 = 3;
    public static final int ID_295 = 4;
    public static final int ID_296 = 2;
    public static final int ID_297 = 18;
    public static final int ID_298 = 2;
    public static final int ID_299 = 5;
    public static final int ID_300 = 3;
    public static final int ID_301 = 4;
    public static final int ID_302 = 3;
    public static final int ID_303 = 19;
    public static final int ID_304 = 0;
    public static final int ID_305 = 6;
    public static final int ID_306 = 4;
    public static final int ID_307 = 6;
    public static final int ID_308 = 4;
    public static final int ID_309 = 20;
    public static final int ID_310 = 1;
    /**
     * The arrays start here. Each is created by the class's static initializer when the class is
     * first initialized. Reading only the ID_ constants does not trigger that, because their
     * values are inlined. STYLEABLE_1 has 29 entries, so indices 0 to 28 are in range, and its
     * values are in ascending order. Several values recur elsewhere at other positions: 2130969098
     * is index 13 here but index 3 in STYLEABLE_5.
     */
    public static final int[] STYLEABLE_1 = new int[] {
        2130968653, 2130968660, 2130968661, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872,
        2130968873, 2130968913, 2130968940, 2130968941, 2130968974, 2130969098, 2130969106, 2130969114,
        2130969115, 2130969119, 2130969134, 2130969158, 2130969284, 2130969406, 2130969460, 2130969479,
        2130969480, 2130969615, 2130969619, 2130969746, 2130969760
    };
    /**
     * STYLEABLE_2 has one entry, so only index 0 is in range. The same value is also index 0 of
     * STYLEABLE_43, STYLEABLE_68 and STYLEABLE_101.
     */
    public static final int[] STYLEABLE_2 = new int[] {
        16842931
    };
    /**
     * A single entry, again only index 0. The same value is index 0 of STYLEABLE_27 but index 11
     * of STYLEABLE_38.
     */
    public static final int[] STYLEABLE_3 = new int[] {
        16843071
    };
    /**
     * Empty: its length is 0, a loop over it runs no times, and every index, 0 included, is out of
     * range. STYLEABLE_14 is empty too, but the two fields still refer to distinct array objects.
     */
    public static final int[] STYLEABLE_4 = new int[] {
        
    };
    /**
     * Six entries, five of which also occur in STYLEABLE_1 at other positions. For example,
     * 2130969760 is index 5 here and index 28 there. Its 2130968799 does not appear in
     * STYLEABLE_1.
     */
    public static final int[] STYLEABLE_5 = new int[] {
        2130968653, 2130968660, 2130968799, 2130969098, 2130969619, 2130969760
    };
    public static final int[] STYLEABLE_6 = new int[] {
        2130969005, 2130969140
    };
    /**
     * Eight entries, so indices 0 to 7. Entry 0, 16842994, is also index 1 of STYLEABLE_128 and of
     * STYLEABLE_142.
     */
    public static final int[] STYLEABLE_7 = new int[] {
        16842994, 2130968717, 2130968720, 2130969272, 2130969273, 2130969402, 2130969549, 2130969567
    };
    /**
     * Its six values match STYLEABLE_123 entry for entry, yet the two fields hold separate array
     * objects. Comparing them with == gives false while java.util.Arrays.equals gives true, and
     * writing into one leaves the other as it was.
     */
    public static final int[] STYLEABLE_8 = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Two entries. 16843161 sits at index 1 here but at index 0 in STYLEABLE_10 and STYLEABLE_124,
     * which shows why an index must be paired with its own array.
     */
    public static final int[] STYLEABLE_9 = new int[] {
        16842960, 16843161
    };
    public static final int[] STYLEABLE_10 = new int[] {
        16843161, 16843849, 16843850, 16843851
    };
    /**
     * Nine entries. 2130968974 is index 3 here; the same value is index 12 in STYLEABLE_1, index 2
     * in STYLEABLE_22 and the only entry of STYLEABLE_46.
     */
    public static final int[] STYLEABLE_11 = new int[] {
        16842964, 16843919, 16844096, 2130968974, 2130969006, 2130969260, 2130969261, 2130969262,
        2130969605
    };
    public static final int[] STYLEABLE_12 = new int[] {
        2130969596, 2130969597, 2130969601, 2130969602
    };
    /**
     * Three consecutive values, 2130969257 to 2130969259, so entry k is 2130969257 + k for k from
     * 0 to 2.
     */
    public static final int[] STYLEABLE_13 = new int[] {
        2130969257, 2130969258, 2130969259
    };
    /**
     * Empty like STYLEABLE_4. Its length is 0 and any index read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_14 = new int[] {
        
    };
    public static final int[] STYLEABLE_15 = new int[] {
        16843033, 2130969585, 2130969743, 2130969744
    };
    public static final int[] STYLEABLE_16 = new int[] {
        16843074, 2130969738, 2130969739, 2130969740
    };
    /**
     * Seven entries with 16842804 first. That value is also index 0 of STYLEABLE_18, STYLEABLE_29,
     * STYLEABLE_86, STYLEABLE_113, STYLEABLE_114, STYLEABLE_133 and STYLEABLE_135.
     */
    public static final int[] STYLEABLE_17 = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * 22 entries, indices 0 to 21. Its values at indices 16, 17, 20 and 21 reappear in
     * STYLEABLE_130 at indices 12, 13, 14 and 15. For example, 2130969719 is index 21 here and
     * index 15 there.
     */
    public static final int[] STYLEABLE_18 = new int[] {
        16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968953, 2130968954,
        2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961, 2130968978, 2130969040,
        2130969076, 2130969085, 2130969188, 2130969264, 2130969670, 2130969719
    };
    /**
     * The longest array: 127 entries, indices 0 to 126. Indices 2 to 33 hold every value from
     * 2130968576 to 2130968608 except 2130968589, which is 32 values for 32 slots. That missing
     * value appears instead in STYLEABLE_90.
     */
    public static final int[] STYLEABLE_19 = new int[] {
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
        2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
        2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968607, 2130968608, 2130968613, 2130968619, 2130968620, 2130968621, 2130968622, 2130968644,
        2130968689, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968722, 2130968723,
        2130968747, 2130968758, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818,
        2130968819, 2130968838, 2130968840, 2130968851, 2130968883, 2130968931, 2130968936, 2130968937,
        2130968943, 2130968948, 2130968965, 2130968966, 2130968970, 2130968971, 2130968973, 2130969114,
        2130969131, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969275, 2130969276,
        2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969433, 2130969434,
        2130969435, 2130969459, 2130969461, 2130969484, 2130969486, 2130969487, 2130969488, 2130969515,
        2130969520, 2130969522, 2130969523, 2130969578, 2130969579, 2130969633, 2130969693, 2130969695,
        2130969696, 2130969697, 2130969699, 2130969700, 2130969701, 2130969702, 2130969708, 2130969709,
        2130969763, 2130969764, 2130969766, 2130969767, 2130969818, 2130969828, 2130969829, 2130969830,
        2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837
    };
    /**
     * Twelve entries, indices 0 to 11.
     */
    public static final int[] STYLEABLE_20 = new int[] {
        2130968654, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130969116, 2130969117,
        2130969342, 2130969413, 2130969816, 2130969817
    };
    public static final int[] STYLEABLE_21 = new int[] {
        16843065, 2130969103, 2130969135, 2130969354, 2130969541, 2130969543, 2130969776, 2130969779,
        2130969784
    };
    public static final int[] STYLEABLE_22 = new int[] {
        2130968617, 2130968662, 2130968974, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
        2130969029, 2130969030, 2130969107, 2130969350, 2130969405, 2130969426, 2130969428, 2130969429,
        2130969494
    };
    public static final int[] STYLEABLE_23 = new int[] {
        16843072, 2130968859, 2130969152
    };
    /**
     * 24 entries. Indices 14 to 20 hold the same seven values, in the same order, as all of
     * STYLEABLE_60, so index k there matches index k + 14 here. For example, 2130969432 is index 6
     * there and 20 here. Indices 21 and 22 hold the two values that make up STYLEABLE_83.
     */
    public static final int[] STYLEABLE_24 = new int[] {
        16843039, 16843040, 16843840, 2130968662, 2130968678, 2130968679, 2130968680, 2130968681,
        2130968682, 2130968684, 2130968685, 2130968686, 2130968687, 2130969093, 2130969291, 2130969292,
        2130969293, 2130969426, 2130969428, 2130969429, 2130969432, 2130969526, 2130969534, 2130969539
    };
    public static final int[] STYLEABLE_25 = new int[] {
        2130968626
    };
    public static final int[] STYLEABLE_26 = new int[] {
        2130969483, 2130969537
    };
    /**
     * Thirteen entries. It opens with 16843071 and 16843072, the pair STYLEABLE_38 holds at
     * indices 11 and 12. Its indices 8 to 12 hold 2130968874, 875, 877, 878 and 880. STYLEABLE_116
     * has all of these plus 2130968876 and 2130968879, so from 2130968877 on their positions no
     * longer line up.
     */
    public static final int[] STYLEABLE_27 = new int[] {
        16843071, 16843072, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739,
        2130968874, 2130968875, 2130968877, 2130968878, 2130968880
    };
    public static final int[] STYLEABLE_28 = new int[] {
        16843016, 2130968744, 2130968745, 2130968746
    };
    /**
     * 42 entries, indices 0 to 41. 2130969526 and 2130969534, the two values of STYLEABLE_83, sit
     * at indices 37 and 38. 2130969721 closes the array at index 41.
     */
    public static final int[] STYLEABLE_29 = new int[] {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750, 2130968751,
        2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
        2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778,
        2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968992,
        2130969104, 2130969120, 2130969125, 2130969498, 2130969526, 2130969534, 2130969545, 2130969710,
        2130969721
    };
    public static final int[] STYLEABLE_30 = new int[] {
        2130968749, 2130968770, 2130968771, 2130968772, 2130969524, 2130969568, 2130969570
    };
    public static final int[] STYLEABLE_31 = new int[] {
        2130969136, 2130969138, 2130969139
    };
    public static final int[] STYLEABLE_32 = new int[] {
        2130968788, 2130968791
    };
    public static final int[] STYLEABLE_33 = new int[] {
        2130968789, 2130969322, 2130969525
    };
    /**
     * 24 entries. Indices 4 to 11 hold the consecutive values 2130969008 to 2130969015, so entry k
     * there is 2130969004 + k.
     */
    public static final int[] STYLEABLE_34 = new int[] {
        2130968803, 2130968804, 2130968805, 2130968881, 2130969008, 2130969009, 2130969010, 2130969011,
        2130969012, 2130969013, 2130969014, 2130969015, 2130969023, 2130969087, 2130969345, 2130969504,
        2130969506, 2130969606, 2130969746, 2130969748, 2130969749, 2130969756, 2130969759, 2130969762
    };
    public static final int[] STYLEABLE_35 = new int[] {
        2130969201, 2130969202
    };
    public static final int[] STYLEABLE_36 = new int[] {
        16843173, 16843551, 16844359, 2130968627, 2130969182
    };
    public static final int[] STYLEABLE_37 = new int[] {
        16843015, 2130968714, 2130968724, 2130968725
    };
    /**
     * 109 entries. Indices 0 to 12 are shared with STYLEABLE_41. After that, STYLEABLE_41 inserts
     * 16843189 and 16843190, so later shared values sit two places lower here. For example,
     * 16843551 is index 13 here and index 15 there.
     */
    public static final int[] STYLEABLE_38 = new int[] {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968673,
        2130968674, 2130968675, 2130968742, 2130968864, 2130968952, 2130969056, 2130969057, 2130969058,
        2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
        2130969067, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969203,
        2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
        2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
        2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
        2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
        2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
        2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
        2130969253, 2130969396, 2130969397, 2130969441, 2130969449, 2130969788, 2130969790, 2130969819
    };
    public static final int[] STYLEABLE_39 = new int[] {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
        16843071, 16843072, 16843699, 16843700, 16843840, 2130968673, 2130968674, 2130968675, 2130968742,
        2130968861, 2130968864, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
        2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070,
        2130969071, 2130969072, 2130969073, 2130969074, 2130969195, 2130969203, 2130969204, 2130969205,
        2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
        2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
        2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
        2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
        2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969246,
        2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969256
    };
    public static final int[] STYLEABLE_40 = new int[] {
        2130968866, 2130969454
    };
    /**
     * 111 entries against 109 in STYLEABLE_38. It adds 16843189, 16843190 and 2130968930, and it
     * lacks 2130969819, the value STYLEABLE_38 ends with. It ends instead with 2130969788 and
     * 2130969790.
     */
    public static final int[] STYLEABLE_41 = new int[] {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968634, 2130968673, 2130968674, 2130968675, 2130968742, 2130968864, 2130968930, 2130968952,
        2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
        2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969071, 2130969072,
        2130969073, 2130969074, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
        2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
        2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
        2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
        2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
        2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249,
        2130969250, 2130969251, 2130969252, 2130969253, 2130969396, 2130969397, 2130969441, 2130969449,
        2130969788, 2130969790
    };
    public static final int[] STYLEABLE_42 = new int[] {
        2130969181, 2130969604
    };
    public static final int[] STYLEABLE_43 = new int[] {
        16842931, 2130969198, 2130969199, 2130969200, 2130969245, 2130969254, 2130969255
    };
    public static final int[] STYLEABLE_44 = new int[] {
        2130968643, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968914,
        2130968915
    };
    public static final int[] STYLEABLE_45 = new int[] {
        2130968641, 2130968642, 2130968670, 2130968811, 2130968957, 2130969092, 2130969577, 2130969723
    };
    /**
     * Its only value, 2130968974, also appears in STYLEABLE_1, STYLEABLE_11, STYLEABLE_22 and
     * STYLEABLE_47, at indices 12, 3, 2 and 1 respectively.
     */
    public static final int[] STYLEABLE_46 = new int[] {
        2130968974
    };
    public static final int[] STYLEABLE_47 = new int[] {
        2130968802, 2130968974, 2130969016, 2130969017, 2130969104, 2130969545, 2130969559
    };
    /**
     * STYLEABLE_50, further down, holds only this array's first value. Index 0 reads 2130968676
     * from both arrays, but index 1 exists only here.
     */
    public static final int[] STYLEABLE_48 = new int[] {
        2130968676, 2130968677
    };
    public static final int[] STYLEABLE_49 = new int[] {
        16842766, 2130968662, 2130968663, 2130968688, 2130968974, 2130968992, 2130969031, 2130969032,
        2130969104, 2130969118, 2130969344, 2130969477, 2130969498, 2130969526, 2130969534, 2130969545,
        2130969806
    };
    public static final int[] STYLEABLE_50 = new int[] {
        2130968676
    };
    public static final int[] STYLEABLE_51 = new int[] {
        2130969169, 2130969265
    };
    /**
     * Seven consecutive values, 2130969077 to 2130969083, so entry k is 2130969077 + k for k from
     * 0 to 6. STYLEABLE_53 holds the neighbouring values 2130969075 and 2130969084 on either side
     * of that stretch.
     */
    public static final int[] STYLEABLE_52 = new int[] {
        2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083
    };
    public static final int[] STYLEABLE_53 = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969075, 2130969084, 2130969085, 2130969086,
        2130969795
    };
    public static final int[] STYLEABLE_54 = new int[] {
        16843017, 16843264, 2130969089
    };
    /**
     * Three entries. STYLEABLE_56 below is this array without its middle entry, so 16842961 is
     * index 2 here and index 1 there.
     */
    public static final int[] STYLEABLE_55 = new int[] {
        16842755, 16842960, 16842961
    };
    public static final int[] STYLEABLE_56 = new int[] {
        16842755, 16842961
    };
    public static final int[] STYLEABLE_57 = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };
    public static final int[] STYLEABLE_58 = new int[] {
        16843173, 16844052
    };
    public static final int[] STYLEABLE_59 = new int[] {
        2130968629, 2130968707, 2130968882, 2130968904, 2130969424, 2130969499, 2130969500, 2130969501,
        2130969821
    };
    /**
     * Seven entries, the same values in the same order as indices 14 to 20 of STYLEABLE_24.
     */
    public static final int[] STYLEABLE_60 = new int[] {
        2130969291, 2130969292, 2130969293, 2130969426, 2130969428, 2130969429, 2130969432
    };
    /**
     * 18 entries. Its first twelve values are STYLEABLE_136's eleven plus a leading 16843551, so
     * each shared value sits one index higher here. For example, 16843770 is index 10 here and
     * index 9 in STYLEABLE_136.
     */
    public static final int[] STYLEABLE_61 = new int[] {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968906, 2130969091, 2130969396, 2130969398, 2130969788, 2130969790
    };
    /**
     * 20 entries, in agreement with STYLEABLE_64 at indices 0 to 15. At indices 16 to 19 this
     * array holds 2130969823 to 2130969826, while STYLEABLE_64 holds 2130969822 to 2130969825. So
     * index 16 gives 2130969823 here but 2130969822 there.
     */
    public static final int[] STYLEABLE_62 = new int[] {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968906, 2130969091, 2130969396, 2130969398, 2130969788, 2130969790, 2130969823,
        2130969824, 2130969825, 2130969826
    };
    public static final int[] STYLEABLE_63 = new int[] {
        2130968906, 2130968952, 2130969091, 2130969179, 2130969398, 2130969441, 2130969443, 2130969444,
        2130969445, 2130969446, 2130969571, 2130969788
    };
    public static final int[] STYLEABLE_64 = new int[] {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968906, 2130969091, 2130969396, 2130969398, 2130969788, 2130969790, 2130969822,
        2130969823, 2130969824, 2130969825
    };
    public static final int[] STYLEABLE_65 = new int[] {
        2130969091, 2130969398, 2130969399, 2130969400, 2130969415, 2130969417, 2130969418, 2130969792,
        2130969793, 2130969794
    };
    /**
     * 75 entries. Unlike STYLEABLE_38, STYLEABLE_39 and STYLEABLE_41, its run of values from
     * 2130969203 upward skips 2130969234. Every later value therefore sits one place lower,
     * relative to that run, than in those arrays.
     */
    public static final int[] STYLEABLE_66 = new int[] {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968673, 2130968674, 2130968675, 2130968742, 2130968864, 2130969203, 2130969204, 2130969205,
        2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
        2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
        2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
        2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236, 2130969237, 2130969238,
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247,
        2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969343, 2130969347,
        2130969353, 2130969357
    };
    public static final int[] STYLEABLE_67 = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968941, 2130968946, 2130969348, 2130969544
    };
    public static final int[] STYLEABLE_68 = new int[] {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] STYLEABLE_69 = new int[] {
        2130969133, 2130969137
    };
    public static final int[] STYLEABLE_70 = new int[] {
        16843436, 16843437
    };
    /**
     * Four consecutive values, 2130968655 to 2130968658, so entry k is 2130968655 + k.
     */
    public static final int[] STYLEABLE_71 = new int[] {
        2130968655, 2130968656, 2130968657, 2130968658
    };
    /**
     * Six consecutive values, 2130969294 to 2130969299, one per index 0 to 5.
     */
    public static final int[] STYLEABLE_72 = new int[] {
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299
    };
    public static final int[] STYLEABLE_73 = new int[] {
        16843296, 16843916, 2130969563, 2130969564, 2130969565, 2130969566
    };
    /**
     * 22 entries. Indices 1 to 4 hold 16843191 to 16843194, the same values STYLEABLE_77 holds at
     * indices 0 to 3.
     */
    public static final int[] STYLEABLE_74 = new int[] {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968892,
        2130968974, 2130969119, 2130969121, 2130969122, 2130969123, 2130969126, 2130969127, 2130969498,
        2130969526, 2130969534, 2130969607, 2130969608, 2130969761
    };
    public static final int[] STYLEABLE_75 = new int[] {
        16842766, 2130968748, 2130969524, 2130969570
    };
    public static final int[] STYLEABLE_76 = new int[] {
        16843277, 2130968916, 2130968917, 2130968918, 2130968919, 2130969412, 2130969485, 2130969838,
        2130969839, 2130969840
    };
    public static final int[] STYLEABLE_77 = new int[] {
        16843191, 16843192, 16843193, 16843194, 2130969150, 2130969162, 2130969163, 2130969170,
        2130969171, 2130969175
    };
    public static final int[] STYLEABLE_78 = new int[] {
        16843237, 2130968736, 2130968750, 2130968752, 2130968753, 2130968754, 2130968755, 2130969498,
        2130969526, 2130969534, 2130969598, 2130969607, 2130969608
    };
    public static final int[] STYLEABLE_79 = new int[] {
        16843015, 2130968714, 2130968716, 2130968718, 2130968719, 2130968724, 2130968741, 2130968757,
        2130968995, 2130969002, 2130969808
    };
    public static final int[] STYLEABLE_80 = new int[] {
        2130969599, 2130969600
    };
    public static final int[] STYLEABLE_81 = new int[] {
        2130968942, 2130968944, 2130968945, 2130968947, 2130969189
    };
    public static final int[] STYLEABLE_82 = new int[] {
        2130968724, 2130969808
    };
    /**
     * Just the pair 2130969526 and 2130969534. That pair occurs back to back inside larger arrays,
     * for example at indices 21 and 22 of STYLEABLE_24 and 37 and 38 of STYLEABLE_29.
     */
    public static final int[] STYLEABLE_83 = new int[] {
        2130969526, 2130969534
    };
    public static final int[] STYLEABLE_84 = new int[] {
        2130969726, 2130969727, 2130969728, 2130969780, 2130969781, 2130969782
    };
    /**
     * STYLEABLE_85 and STYLEABLE_86 differ only at index 0. Indices 1 and 2 hold the same two
     * values in both.
     */
    public static final int[] STYLEABLE_85 = new int[] {
        16843958, 16844159, 2130969264
    };
    public static final int[] STYLEABLE_86 = new int[] {
        16842804, 16844159, 2130969264
    };
    public static final int[] STYLEABLE_87 = new int[] {
        2130968790, 2130969180
    };
    public static final int[] STYLEABLE_88 = new int[] {
        2130969285, 2130969287, 2130969405, 2130969616, 2130969747
    };
    public static final int[] STYLEABLE_89 = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * 23 entries. Like STYLEABLE_89 it holds 16843230 and 16843231, at indices 5 and 6. It does
     * not hold 16843232, which STYLEABLE_89 keeps at index 5, so the two arrays do not share
     * positions.
     */
    public static final int[] STYLEABLE_90 = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968628, 2130968867,
        2130969126, 2130969127, 2130969414, 2130969542, 2130969769
    };
    public static final int[] STYLEABLE_91 = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969476, 2130969609
    };
    /**
     * Six consecutive values, 2130969358 to 2130969363, so entry k is 2130969358 + k.
     */
    public static final int[] STYLEABLE_92 = new int[] {
        2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363
    };
    public static final int[] STYLEABLE_93 = new int[] {
        2130968634, 2130968952, 2130969395, 2130969397, 2130969441, 2130969788
    };
    public static final int[] STYLEABLE_94 = new int[] {
        2130969416, 2130969419
    };
    public static final int[] STYLEABLE_95 = new int[] {
        2130968639, 2130968905, 2130969195, 2130969364, 2130969396, 2130969546
    };
    public static final int[] STYLEABLE_96 = new int[] {
        2130968920, 2130969196
    };
    public static final int[] STYLEABLE_97 = new int[] {
        2130969667, 2130969668, 2130969669
    };
    public static final int[] STYLEABLE_98 = new int[] {
        16843093, 16843097, 16843173, 2130969290, 2130969526
    };
    public static final int[] STYLEABLE_99 = new int[] {
        2130968662, 2130968974, 2130969148, 2130969149, 2130969154, 2130969155, 2130969159, 2130969160,
        2130969161, 2130969173, 2130969174, 2130969175, 2130969187, 2130969349
    };
    public static final int[] STYLEABLE_100 = new int[] {
        2130969097, 2130969157, 2130969351, 2130969426, 2130969432
    };
    /**
     * 35 entries, indices 0 to 34. Indices 16 to 23 hold the consecutive values 2130969161 to
     * 2130969168.
     */
    public static final int[] STYLEABLE_101 = new int[] {
        16842931, 16842964, 16842973, 16843039, 2130968691, 2130968944, 2130968945, 2130968963,
        2130968974, 2130969097, 2130969149, 2130969151, 2130969153, 2130969154, 2130969155, 2130969156,
        2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
        2130969172, 2130969175, 2130969176, 2130969349, 2130969526, 2130969534, 2130969610, 2130969611,
        2130969612, 2130969613, 2130969770
    };
    public static final int[] STYLEABLE_102 = new int[] {
        2130968787, 2130969666
    };
    public static final int[] STYLEABLE_103 = new int[] {
        2130968949, 2130968950, 2130968951, 2130969263, 2130969339, 2130969346, 2130969401, 2130969410,
        2130969420, 2130969771, 2130969772, 2130969773
    };
    public static final int[] STYLEABLE_104 = new int[] {
        16843126, 16843465, 2130969423
    };
    public static final int[] STYLEABLE_105 = new int[] {
        2130969595
    };
    public static final int[] STYLEABLE_106 = new int[] {
        16842972, 16843551, 2130969234, 2130969396, 2130969819
    };
    public static final int[] STYLEABLE_107 = new int[] {
        2130969322
    };
    public static final int[] STYLEABLE_108 = new int[] {
        2130969355, 2130969815
    };
    public static final int[] STYLEABLE_109 = new int[] {
        2130969425, 2130969431
    };
    /**
     * Twelve entries. Indices 3 to 7 hold the consecutive values 2130969033 to 2130969037.
     */
    public static final int[] STYLEABLE_110 = new int[] {
        16842948, 16842987, 16842993, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
        2130969197, 2130969497, 2130969576, 2130969586
    };
    public static final int[] STYLEABLE_111 = new int[] {
        2130969142
    };
    public static final int[] STYLEABLE_112 = new int[] {
        2130968683
    };
    public static final int[] STYLEABLE_113 = new int[] {
        16842804, 16843087, 16843088, 2130968921, 2130968923, 2130968974, 2130969088, 2130969105,
        2130969405, 2130969607, 2130969608, 2130969745
    };
    /**
     * 27 entries, indices 0 to 26, with 16842804 at index 0 as in STYLEABLE_17.
     */
    public static final int[] STYLEABLE_114 = new int[] {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633,
        2130968645, 2130968792, 2130968854, 2130968922, 2130969094, 2130969097, 2130969105, 2130969128,
        2130969194, 2130969481, 2130969482, 2130969512, 2130969513, 2130969514, 2130969614, 2130969623,
        2130969807, 2130969820
    };
    /**
     * Ten values spanning 2130968887 to 2130968897, with 2130968892 left out. Entry k is
     * 2130968887 + k for indices 0 to 4 and 2130968888 + k from index 5 on; for example, index 5
     * is 2130968893 and index 9 is 2130968897.
     */
    public static final int[] STYLEABLE_115 = new int[] {
        2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968893, 2130968894, 2130968895,
        2130968896, 2130968897
    };
    /**
     * Eleven entries. Indices 0 to 6 hold the consecutive values 2130968874 to 2130968880, and
     * four more values follow.
     */
    public static final int[] STYLEABLE_116 = new int[] {
        2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130969526,
        2130969534, 2130969607, 2130969608
    };
    public static final int[] STYLEABLE_117 = new int[] {
        16843039, 16843040, 16843840, 2130968662, 2130968678, 2130968886, 2130969526, 2130969534
    };
    public static final int[] STYLEABLE_118 = new int[] {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969095, 2130969096, 2130969183, 2130969185,
        2130969356, 2130969724, 2130969725, 2130969729, 2130969730, 2130969731, 2130969735, 2130969736,
        2130969737, 2130969741, 2130969776, 2130969777, 2130969778, 2130969783
    };
    public static final int[] STYLEABLE_119 = new int[] {
        2130969573, 2130969574, 2130969575
    };
    public static final int[] STYLEABLE_120 = new int[] {
        16843039, 2130968610, 2130968636, 2130968659, 2130968662, 2130968663, 2130968974, 2130969340,
        2130969526, 2130969534
    };
    public static final int[] STYLEABLE_121 = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130969460
    };
    public static final int[] STYLEABLE_122 = new int[] {
        16842960, 2130968865
    };
    /**
     * Equal in content to STYLEABLE_8 but a separate array object, so changes to the elements of
     * one never show in the other.
     */
    public static final int[] STYLEABLE_123 = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] STYLEABLE_124 = new int[] {
        16843161
    };
    public static final int[] STYLEABLE_125 = new int[] {
        2130968924
    };
    public static final int[] STYLEABLE_126 = new int[] {
        16843044, 16843045, 16843074, 2130969548, 2130969584, 2130969629, 2130969630, 2130969634,
        2130969732, 2130969733, 2130969734, 2130969775, 2130969785, 2130969786
    };
    /**
     * Its only value, 2130969808, is also the last entry of STYLEABLE_79, at index 10, and of
     * STYLEABLE_82, at index 1.
     */
    public static final int[] STYLEABLE_127 = new int[] {
        2130969808
    };
    public static final int[] STYLEABLE_128 = new int[] {
        16842754, 16842994, 16843087
    };
    /**
     * 27 entries covering 2130969637 to 2130969665, except 2130969659 and 2130969662. Because of
     * those two gaps, entry k is 2130969637 + k up to index 21 and 2130969638 + k at indices 22
     * and 23. From index 24 to 26 it is 2130969639 + k; for example, index 26 is 2130969665.
     */
    public static final int[] STYLEABLE_129 = new int[] {
        2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644,
        2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652,
        2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969660, 2130969661,
        2130969663, 2130969664, 2130969665
    };
    /**
     * 16 entries. It ends with 2130969670 and 2130969719 at indices 14 and 15, which are indices
     * 20 and 21 of STYLEABLE_18.
     */
    public static final int[] STYLEABLE_130 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969076, 2130969085, 2130969670, 2130969719
    };
    public static final int[] STYLEABLE_131 = new int[] {
        2130969714
    };
    /**
     * 72 entries, so indices 0 to 71 are in range. 71 is also the largest value among the ID_
     * constants above.
     */
    public static final int[] STYLEABLE_132 = new int[] {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968696, 2130968697,
        2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
        2130968706, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968982,
        2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968996,
        2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969003, 2130969004, 2130969007,
        2130969099, 2130969100, 2130969101, 2130969102, 2130969110, 2130969111, 2130969112, 2130969113,
        2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969451, 2130969452, 2130969453,
        2130969473, 2130969474, 2130969475, 2130969526, 2130969534, 2130969588, 2130969589, 2130969590,
        2130969591, 2130969592, 2130969593, 2130969594, 2130969620, 2130969621, 2130969622
    };
    public static final int[] STYLEABLE_133 = new int[] {
        16842804, 2130968990, 2130968991
    };
    /**
     * 30 entries. Indices 5 to 10 hold the six consecutive values 2130968868 to 2130968873, which
     * sit at indices 3 to 8 of STYLEABLE_1.
     */
    public static final int[] STYLEABLE_134 = new int[] {
        16842927, 16843072, 2130968715, 2130968800, 2130968801, 2130968868, 2130968869, 2130968870,
        2130968871, 2130968872, 2130968873, 2130969284, 2130969286, 2130969341, 2130969349, 2130969403,
        2130969404, 2130969460, 2130969615, 2130969617, 2130969618, 2130969746, 2130969750, 2130969751,
        2130969752, 2130969753, 2130969754, 2130969755, 2130969757, 2130969758
    };
    public static final int[] STYLEABLE_135 = new int[] {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662
    };
    public static final int[] STYLEABLE_136 = new int[] {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840
    };
    public static final int[] STYLEABLE_137 = new int[] {
        16842960, 2130968651, 2130968862, 2130968863, 2130968968, 2130969196, 2130969393, 2130969441,
        2130969587, 2130969787, 2130969789
    };
    public static final int[] STYLEABLE_138 = new int[] {
        2130968865, 2130969490, 2130969491, 2130969492, 2130969493
    };
    public static final int[] STYLEABLE_139 = new int[] {
        16842752, 16842970, 2130969427, 2130969430, 2130969722
    };
    public static final int[] STYLEABLE_140 = new int[] {
        16842964, 2130968662, 2130968663
    };
    /**
     * A single entry, 16842948. It is index 0 of STYLEABLE_38, STYLEABLE_39, STYLEABLE_41,
     * STYLEABLE_66 and STYLEABLE_110, but index 1 of STYLEABLE_67.
     */
    public static final int[] STYLEABLE_141 = new int[] {
        16842948
    };
    /**
     * The last array, with three entries. 16842960 at index 0 here is also index 0 of STYLEABLE_9,
     * STYLEABLE_122 and STYLEABLE_137, but index 1 of STYLEABLE_55 and STYLEABLE_89.
     */
    public static final int[] STYLEABLE_142 = new int[] {
        16842960, 16842994, 16842995
    };
    
}

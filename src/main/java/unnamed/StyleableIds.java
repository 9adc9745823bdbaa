/*
 * Holds fixed integer tables: arrays of id values and separate int constants that serve as
 * positions within such arrays. There are no methods, so every use is a static field read from
 * other code. The arrays are built once during class initialization and then shared by all
 * readers; final fixes only each array reference, so the elements stay writable shared state. A
 * lookup pairs one array with one index constant as array[index], and it throws
 * ArrayIndexOutOfBoundsException whenever the index is not below that array's length. Positions
 * depend on the order of values, so editing an array changes what every index into it reads.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry no state because every member is static.
 */
public final class StyleableIds {

    // Styleable attribute id arrays
    public static final int[] styleablea = {2130903105, 2130903112, 2130903113, 2130903268, 2130903269, 2130903270,
            2130903271, 2130903272, 2130903273, 2130903311, 2130903331, 2130903332, 2130903357, 2130903450,
            2130903457, 2130903463, 2130903464, 2130903467, 2130903480, 2130903498, 2130903610, 2130903690,
            2130903743, 2130903751, 2130903752, 2130903850, 2130903854, 2130903946, 2130903958};

    /**
     * A one-element array, so 0 is its only valid index; a constant holding 1 or more reads past
     * the end and throws ArrayIndexOutOfBoundsException. The larger values used throughout, such
     * as 2130903105, are still below Integer.MAX_VALUE (2147483647), so they compile as plain int
     * literals.
     */
    public static final int[] styleableb = {16842931};

    /**
     * 16843071 sits at index 0 here and in styleableZ, at index 3 in styleableN6 and at index 11
     * in styleablej1. An index constant therefore only has meaning together with the array it was
     * computed for.
     */
    public static final int[] styleablec = {16843071};

    /**
     * A zero-length array has no valid position. Even index 0, the value of many constants below,
     * throws ArrayIndexOutOfBoundsException; only its length, 0, can be read, and a loop over it
     * runs no iterations.
     */
    public static final int[] styleabled = {};

    /**
     * Every array in this file keeps its values in ascending order, with the smaller values first.
     * The index constants below are positions, not values, so inserting an entry shifts everything
     * after it. For example, adding a value ahead of 2130903105 here would move 2130903958 from
     * index 5 to 6, and a constant of 5 would then read 2130903854.
     */
    public static final int[] styleablee = {2130903105, 2130903112, 2130903225, 2130903450, 2130903854, 2130903958};

    public static final int[] styleablef = {2130903380, 2130903486};

    /**
     * Eight entries, so valid positions are 0 through 7. The ascending order puts the one smaller
     * value, 16842994, at index 0, ahead of the seven larger ones.
     */
    public static final int[] styleableg = {16842994, 2130903159, 2130903160, 2130903598, 2130903599, 2130903685,
            2130903809, 2130903811};

    /**
     * Holds the same six values, in the same order, as styleableY4, yet the two are separate array
     * objects. Comparing them with == gives false while java.util.Arrays.equals gives true, and a
     * write to an element of one leaves the other unchanged.
     */
    public static final int[] styleableh = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] styleablei = {16842960, 16843161};

    /**
     * 16843161 sits at index 0 here but at index 1 in styleablei just above, because that array
     * begins with the smaller 16842960. The same value can therefore need different index
     * constants in different arrays.
     */
    public static final int[] styleablej = {16843161, 16843849, 16843850, 16843851};

    public static final int[] styleablek = {16842964, 16843919, 16844096, 2130903357, 2130903381, 2130903588,
            2130903589, 2130903844};

    public static final int[] styleablet = {2130903838, 2130903839, 2130903841, 2130903842};

    public static final int[] styleableu = {2130903586, 2130903587};

    public static final int[] styleablex = {16843033, 2130903828, 2130903944, 2130903945};

    public static final int[] styleabley = {16843074, 2130903940, 2130903941, 2130903942};

    public static final int[] styleablez = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * 22 entries, indices 0 to 21. Its last four values, 2130903429, 2130903438, 2130903896 and
     * 2130903924, also end styleableg5, but there they sit at indices 12 to 15 while here they are
     * at 16, 17, 20 and 21. A shared value does not mean a shared position.
     */
    public static final int[] styleableA = {16842804, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103,
            2130903340, 2130903341, 2130903342, 2130903343, 2130903345, 2130903346, 2130903347, 2130903348,
            2130903360, 2130903407, 2130903429, 2130903438, 2130903521, 2130903591, 2130903896, 2130903924};

    /**
     * With 127 entries this is the longest array in the file, with valid positions 0 through 126.
     * Two smaller values lead at indices 0 and 1, and the larger run starts with 2130903041 at
     * index 2.
     */
    public static final int[] styleableB = {16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
            2130903053, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
            2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069,
            2130903070, 2130903071, 2130903072, 2130903073, 2130903078, 2130903080, 2130903081, 2130903082,
            2130903083, 2130903098, 2130903135, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156,
            2130903162, 2130903163, 2130903179, 2130903188, 2130903233, 2130903234, 2130903235, 2130903236,
            2130903237, 2130903238, 2130903239, 2130903246, 2130903247, 2130903254, 2130903283, 2130903328,
            2130903329, 2130903330, 2130903333, 2130903335, 2130903351, 2130903352, 2130903354, 2130903355,
            2130903356, 2130903463, 2130903478, 2130903594, 2130903595, 2130903596, 2130903597, 2130903600,
            2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608,
            2130903715, 2130903716, 2130903717, 2130903742, 2130903744, 2130903756, 2130903758, 2130903759,
            2130903760, 2130903779, 2130903782, 2130903783, 2130903784, 2130903821, 2130903822, 2130903861,
            2130903907, 2130903909, 2130903910, 2130903911, 2130903913, 2130903914, 2130903915, 2130903916,
            2130903919, 2130903920, 2130903960, 2130903961, 2130903962, 2130903963, 2130903993, 2130904002,
            2130904003, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009, 2130904010,
            2130904011};

    public static final int[] styleableC = {2130903106, 2130903116, 2130903118, 2130903465, 2130903643, 2130903697,
            2130903992};

    public static final int[] styleableD = {16843065, 2130903455, 2130903481, 2130903654, 2130903802, 2130903804,
            2130903970, 2130903973, 2130903975};

    public static final int[] styleableE = {2130903114, 2130903357, 2130903393, 2130903394, 2130903395, 2130903396,
            2130903397, 2130903458, 2130903708, 2130903710, 2130903711};

    public static final int[] styleableF = {2130903493};

    public static final int[] styleableG = {16843039, 16843840, 2130903114, 2130903125, 2130903126, 2130903127,
            2130903128, 2130903129, 2130903131, 2130903132, 2130903133, 2130903444, 2130903708, 2130903710,
            2130903711, 2130903714, 2130903795, 2130903798};

    public static final int[] styleableY = {2130903084};

    /**
     * 13 entries, indices 0 to 12. 2130903277 is index 10 here but index 3 in styleableK4, which
     * also holds 2130903276 between the shared values.
     */
    public static final int[] styleableZ = {16843071, 16843072, 2130903167, 2130903168, 2130903169, 2130903171,
            2130903172, 2130903173, 2130903274, 2130903275, 2130903277, 2130903278, 2130903280};

    /**
     * 42 entries, indices 0 to 41: seven smaller values at 0 to 6, then 35 larger ones. The run of
     * index constants ending in 0 tops out at exactly 41.
     */
    public static final int[] styleablea0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130903182, 2130903183, 2130903186, 2130903187, 2130903189, 2130903190, 2130903191, 2130903193,
            2130903194, 2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903204, 2130903205,
            2130903206, 2130903208, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223,
            2130903224, 2130903370, 2130903456, 2130903468, 2130903472, 2130903768, 2130903795, 2130903798,
            2130903806, 2130903921, 2130903925};

    public static final int[] styleableP0 = {2130903181, 2130903200, 2130903201, 2130903202, 2130903785, 2130903812,
            2130903813};

    public static final int[] styleableX0 = {2130903482, 2130903484, 2130903485};

    public static final int[] styleableY0 = {2130903214, 2130903217};

    public static final int[] styleableb1 = {2130903215, 2130903635, 2130903786};

    public static final int[] styleablef1 = {2130903229, 2130903230, 2130903281, 2130903383, 2130903384, 2130903385,
            2130903386, 2130903387, 2130903388, 2130903389, 2130903392, 2130903440, 2130903646, 2130903774,
            2130903776, 2130903845, 2130903946, 2130903948, 2130903949, 2130903959};

    public static final int[] styleableg1 = {2130903530, 2130903531};

    public static final int[] styleableh1 = {16843173, 16843551, 16844359, 2130903085, 2130903517};

    public static final int[] styleablei1 = {16843015, 2130903157, 2130903164, 2130903165};

    /**
     * 109 entries: 27 smaller values at indices 0 to 26, then the larger values from index 27,
     * starting with 2130903089. 2130903120 is index 28 here, index 14 in styleablek1 and index 30
     * in styleablem1, because a different number of entries precedes it in each array.
     */
    public static final int[] styleablej1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130903089, 2130903120, 2130903121, 2130903122, 2130903175, 2130903264, 2130903339, 2130903409,
            2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417,
            2130903418, 2130903419, 2130903420, 2130903421, 2130903423, 2130903424, 2130903425, 2130903426,
            2130903427, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538,
            2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546,
            2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554,
            2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562,
            2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570,
            2130903571, 2130903572, 2130903573, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579,
            2130903580, 2130903581, 2130903582, 2130903679, 2130903680, 2130903723, 2130903730, 2130903979,
            2130903981, 2130903994};

    /**
     * 89 entries, with 14 smaller values at indices 0 to 13. Unlike styleablej1 it has no
     * 2130903089, so its larger values begin at index 14 with 2130903120.
     */
    public static final int[] styleablek1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130903120, 2130903121,
            2130903122, 2130903175, 2130903261, 2130903264, 2130903409, 2130903410, 2130903411, 2130903412,
            2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420,
            2130903421, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903524, 2130903532,
            2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540,
            2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556,
            2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564,
            2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572,
            2130903573, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581,
            2130903582, 2130903585};

    public static final int[] styleablel1 = {2130903266, 2130903735};

    /**
     * 111 entries. It matches styleablej1 through index 12, but the extra 16843189 and 16843190 at
     * indices 13 and 14 push the following values two places on, so 16843551 is index 13 in
     * styleablej1 and index 15 here.
     */
    public static final int[] styleablem1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130903089, 2130903120, 2130903121, 2130903122, 2130903175, 2130903264,
            2130903326, 2130903339, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414,
            2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903423,
            2130903424, 2130903425, 2130903426, 2130903427, 2130903532, 2130903533, 2130903534, 2130903535,
            2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543,
            2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551,
            2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559,
            2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567,
            2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903575, 2130903576,
            2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903679, 2130903680,
            2130903723, 2130903730, 2130903979, 2130903981};

    public static final int[] styleablen1 = {2130903516, 2130903843};

    public static final int[] styleableo1 = {16842931, 2130903527, 2130903528, 2130903529, 2130903574, 2130903583,
            2130903584};

    public static final int[] styleablep1 = {2130903097, 2130903305, 2130903306, 2130903307, 2130903308, 2130903309,
            2130903310, 2130903312, 2130903313};

    public static final int[] styleableq1 = {2130903095, 2130903096, 2130903119, 2130903232, 2130903344, 2130903443,
            2130903820, 2130903928};

    public static final int[] styleabler1 = {2130903228, 2130903357, 2130903390, 2130903456, 2130903806, 2130903810};

    public static final int[] styleables1 = {2130903123, 2130903124};

    public static final int[] styleablev1 = {16842766, 2130903114, 2130903115, 2130903134, 2130903357, 2130903370,
            2130903398, 2130903399, 2130903456, 2130903466, 2130903645, 2130903749, 2130903768, 2130903795,
            2130903798, 2130903806, 2130903988};

    public static final int[] styleableL1 = {2130903123};

    public static final int[] styleableN1 = {2130903507, 2130903592};

    public static final int[] styleableQ1 = {2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903435,
            2130903436};

    public static final int[] styleableR1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903428,
            2130903437, 2130903438, 2130903439, 2130903986};

    public static final int[] styleableS1 = {16843017, 16843264, 2130903441};

    public static final int[] styleableW1 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] styleableX1 = {16843173, 16844052};

    public static final int[] styleableY1 = {2130903087, 2130903151, 2130903282, 2130903302, 2130903706, 2130903769,
            2130903770, 2130903772, 2130903996};

    public static final int[] styleableZ1 = {2130903708, 2130903710, 2130903711, 2130903714};

    /**
     * 18 entries. It begins 16843551, 16843552, 16843553, 16843554, while styleableb2 below skips
     * the middle two, so 16843554 is index 3 here but index 1 there.
     */
    public static final int[] styleablea2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130903304, 2130903442, 2130903679, 2130903681,
            2130903979, 2130903981};

    public static final int[] styleableb2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903304, 2130903442, 2130903679, 2130903681, 2130903979, 2130903981,
            2130903998, 2130903999, 2130904000, 2130904001};

    public static final int[] styleablec2 = {2130903304, 2130903339, 2130903442, 2130903514, 2130903681, 2130903723,
            2130903725, 2130903726, 2130903727, 2130903728, 2130903814, 2130903979};

    /**
     * Shares its first sixteen values with styleableb2, but the last four are shifted by one
     * value. As a result 2130904000 sits at index 19 here but index 18 in styleableb2.
     */
    public static final int[] styleabled2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903304, 2130903442, 2130903679, 2130903681, 2130903979, 2130903981,
            2130903997, 2130903998, 2130903999, 2130904000};

    public static final int[] styleablee2 = {2130903442, 2130903681, 2130903682, 2130903683, 2130903699, 2130903701,
            2130903702, 2130903983, 2130903984, 2130903985};

    public static final int[] styleablef2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130903120, 2130903121, 2130903122, 2130903175, 2130903264, 2130903532,
            2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540,
            2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556,
            2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903564, 2130903565,
            2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573,
            2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582,
            2130903644, 2130903648, 2130903653, 2130903657};

    public static final int[] styleableg2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903332,
            2130903334, 2130903649, 2130903805};

    public static final int[] styleableh2 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] styleablei2 = {2130903479, 2130903483};

    public static final int[] styleablej2 = {16843436, 16843437};

    public static final int[] styleablek2 = {2130903107, 2130903108, 2130903109, 2130903110};

    public static final int[] styleablel2 = {2130903612, 2130903613, 2130903614, 2130903615, 2130903616};

    public static final int[] styleablem2 = {16843296};

    public static final int[] styleableo2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903114,
            2130903115, 2130903290, 2130903357, 2130903467, 2130903469, 2130903470, 2130903471, 2130903473,
            2130903474, 2130903768, 2130903795, 2130903798, 2130903846, 2130903847};

    public static final int[] styleableI2 = {2130903180, 2130903785, 2130903813};

    public static final int[] styleableM2 = {16843277, 2130903316, 2130903317, 2130903318, 2130903319, 2130903695,
            2130903757, 2130904012, 2130904013, 2130904014};

    public static final int[] styleableV2 = {16843191, 16843192, 16843193, 16843194, 2130903491, 2130903500,
            2130903501, 2130903508, 2130903509, 2130903513};

    public static final int[] styleableg3 = {16843237, 2130903170, 2130903182, 2130903184, 2130903185, 2130903186,
            2130903768, 2130903795, 2130903798, 2130903840, 2130903846, 2130903847};

    public static final int[] styleableh3 = {2130903164, 2130903989};

    /**
     * Same two values in the same order as styleableh3, held in a distinct array object. Both have
     * valid indices 0 and 1, and editing an element of one does not change the other.
     */
    public static final int[] styleablek3 = {2130903164, 2130903989};

    public static final int[] styleablen3 = {2130903795, 2130903798};

    public static final int[] styleableq3 = {16843958, 16844159, 2130903591};

    /**
     * Differs from styleableq3 only at index 0 (16842804 here, 16843958 there). Indices 1 and 2
     * read the same values, 16844159 and 2130903591, in both arrays.
     */
    public static final int[] styleableu3 = {16842804, 16844159, 2130903591};

    public static final int[] styleabley3 = {2130903216, 2130903515};

    public static final int[] styleablez3 = {2130903689, 2130903851, 2130903947};

    public static final int[] styleableD3 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static final int[] styleableE3 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903054, 2130903074, 2130903076,
            2130903086, 2130903267, 2130903473, 2130903474, 2130903698, 2130903803, 2130903965};

    public static final int[] styleableF3 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903748, 2130903848};

    public static final int[] styleableG3 = {2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663};

    public static final int[] styleableH3 = {2130903089, 2130903339, 2130903678, 2130903680, 2130903723, 2130903979};

    public static final int[] styleableI3 = {2130903700, 2130903703};

    public static final int[] styleableJ3 = {2130903092, 2130903303, 2130903524, 2130903664, 2130903679, 2130903807};

    public static final int[] styleableK3 = {2130903320, 2130903525};

    public static final int[] styleableL3 = {2130903893, 2130903894, 2130903895};

    public static final int[] styleableM3 = {2130903114, 2130903357, 2130903490, 2130903495, 2130903496, 2130903499,
            2130903511, 2130903512, 2130903513, 2130903520, 2130903650};

    public static final int[] styleableN3 = {2130903449, 2130903651};

    /**
     * 23 entries, indices 0 to 22. Three smaller values at 0 to 2 precede the larger ones, which
     * start with 2130903357 at index 3.
     */
    public static final int[] styleableO3 = {16842964, 16842973, 16843039, 2130903357, 2130903449, 2130903490,
            2130903492, 2130903494, 2130903495, 2130903496, 2130903497, 2130903500, 2130903501, 2130903502,
            2130903503, 2130903504, 2130903505, 2130903506, 2130903510, 2130903513, 2130903650, 2130903795,
            2130903798};

    public static final int[] styleablek4 = {2130903213, 2130903891};

    public static final int[] styleablel4 = {2130903336, 2130903337, 2130903338, 2130903590, 2130903640, 2130903647,
            2130903684, 2130903693, 2130903704, 2130903966, 2130903967, 2130903968};

    public static final int[] styleablem4 = {16843126, 16843465, 2130903705};

    public static final int[] styleablen4 = {2130903837};

    public static final int[] styleableo4 = {16842972, 16843551, 2130903563, 2130903679, 2130903994};

    public static final int[] styleablep4 = {2130903635};

    public static final int[] styleabler4 = {2130903655, 2130903990};

    public static final int[] styleables4 = {2130903707, 2130903713};

    public static final int[] styleablet4 = {16842948, 16842987, 16842993, 2130903400, 2130903401, 2130903402,
            2130903403, 2130903404, 2130903526, 2130903767, 2130903819, 2130903829};

    public static final int[] styleableu4 = {2130903487};

    public static final int[] styleablew4 = {2130903130};

    public static final int[] styleabley4 = {16842970, 16843039, 16843296, 16843364, 2130903218, 2130903260,
            2130903322, 2130903445, 2130903475, 2130903523, 2130903753, 2130903754, 2130903777, 2130903778,
            2130903849, 2130903858, 2130903995};

    public static final int[] styleablez4 = {2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903291,
            2130903292, 2130903293, 2130903294, 2130903295};

    public static final int[] styleableK4 = {2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279,
            2130903280, 2130903795, 2130903798, 2130903846, 2130903847};

    public static final int[] styleableL4 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903447,
            2130903448, 2130903518, 2130903519, 2130903929, 2130903930, 2130903931, 2130903932, 2130903933,
            2130903937, 2130903938, 2130903939, 2130903943, 2130903970, 2130903971, 2130903972, 2130903974};

    public static final int[] styleableM4 = {2130903816, 2130903817, 2130903818};

    public static final int[] styleableN4 = {16843039, 2130903075, 2130903090, 2130903111, 2130903114, 2130903115,
            2130903357, 2130903641};

    public static final int[] styleableW4 = {16842930, 16843126, 16843131, 16843362, 2130903743};

    public static final int[] styleableX4 = {16842960, 2130903265};

    /**
     * Six entries, indices 0 to 5, all of the smaller kind, with the same content as styleableh.
     */
    public static final int[] styleableY4 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] styleableZ4 = {16843161};

    public static final int[] styleablea5 = {2130903323};

    public static final int[] styleableb5 = {16843044, 16843045, 16843074, 2130903808, 2130903827, 2130903859,
            2130903860, 2130903862, 2130903934, 2130903935, 2130903936, 2130903969, 2130903976, 2130903977};

    public static final int[] styleablec5 = {2130903989};

    public static final int[] styleablee5 = {16842754, 16842994, 16843087};

    /**
     * 26 entries holding nearly consecutive values from 2130903863 to 2130903889. Because
     * 2130903886 is not among them, value minus 2130903863 equals the index only up to 2130903885
     * at index 22; 2130903887 sits at index 23, not 24.
     */
    public static final int[] styleablef5 = {2130903863, 2130903864, 2130903865, 2130903866, 2130903867, 2130903868,
            2130903869, 2130903870, 2130903871, 2130903872, 2130903873, 2130903874, 2130903875, 2130903876,
            2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884,
            2130903885, 2130903887, 2130903888, 2130903889};

    public static final int[] styleableg5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130903429, 2130903438, 2130903896, 2130903924};

    public static final int[] styleableu5 = {2130903922};

    /**
     * 65 entries, so valid indices are 0 to 64. Five smaller values occupy indices 0 to 4, and the
     * larger values begin at index 5 with 2130903140.
     */
    public static final int[] styleablew5 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130903140,
            2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148,
            2130903149, 2130903150, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301,
            2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903372, 2130903373,
            2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903382, 2130903451, 2130903452,
            2130903453, 2130903454, 2130903459, 2130903460, 2130903461, 2130903462, 2130903718, 2130903719,
            2130903720, 2130903721, 2130903722, 2130903732, 2130903733, 2130903734, 2130903745, 2130903746,
            2130903747, 2130903795, 2130903798, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836,
            2130903855, 2130903856, 2130903857};

    public static final int[] styleableI6 = {16842804, 2130903368, 2130903369};

    public static final int[] styleableM6 = {16842927, 16843072, 2130903158, 2130903226, 2130903227, 2130903268,
            2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903610, 2130903611, 2130903642,
            2130903650, 2130903687, 2130903688, 2130903743, 2130903850, 2130903852, 2130903853, 2130903946,
            2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957};

    public static final int[] styleableN6 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903114};

    /**
     * All eleven values are of the smaller kind. 16843552 through 16843560 fill indices 0 to 8,
     * then 16843770 and 16843840 take 9 and 10.
     */
    public static final int[] styleableO6 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840};

    public static final int[] styleableP6 = {16842960, 2130903104, 2130903262, 2130903263, 2130903353, 2130903525,
            2130903676, 2130903723, 2130903830, 2130903978, 2130903980};

    public static final int[] styleableQ6 = {2130903265, 2130903762, 2130903763, 2130903764, 2130903765};

    public static final int[] styleableR6 = {16842752, 16842970, 2130903709, 2130903712, 2130903926};

    public static final int[] styleableS6 = {16842964, 2130903114, 2130903115};

    public static final int[] styleableT6 = {16842948};

    public static final int[] styleableU6 = {16842960, 16842994, 16842995};

    // Attribute indices within the arrays above
    public static final int attrIdxA0 = 26;
    /**
     * Names ending in 1 include one alphabetical run that wraps from lower to upper case.
     * attrIdxw1 through attrIdxz1 hold 0 to 3, and A1 through I1 continue at 4 to 12, so A1 = 4
     * follows z1 = 3. After I1 = 12 the run jumps to J1 = 15 and K1 = 16, which is in range only
     * for an array of at least 17 entries. Shorter groups such as O1 and P1, T1 to V1, and c1 to
     * e1 each restart at 0.
     */
    public static final int attrIdxA1 = 4;
    /**
     * Names ending in 2 include a run from attrIdxp2 = 0 through attrIdxz2 = 10 that continues
     * with A2 = 11 up to F2 = 16, then skips to G2 = 19 and H2 = 20. Smaller groups restart at 0:
     * J2 to L2 hold 0 to 2, and W2 to Z2 hold 0 to 3. N2 to U2 run from 1 to 9 with no 5.
     */
    public static final int attrIdxA2 = 11;
    /**
     * Names ending in 3 form short groups, most of which restart at 0, such as A3 to C3 (0 to 2),
     * i3 and j3, r3 to t3, and v3 to x3. The longest, P3 through Z3, holds 0 to 10, while a3
     * through f3 hold 4 to 9.
     */
    public static final int attrIdxA3 = 0;
    /**
     * A4 through J4 hold 0 to 9 in alphabetical order, and a4 through j4 hold 11 to 20; no
     * constant ending in 4 holds 10. O4 through V4 restart at 0 and reach 7, and q4, v4 and x4 are
     * each 0.
     */
    public static final int attrIdxA4 = 0;
    /**
     * Together with attrIdxx5 = 0, attrIdxy5 = 1 and attrIdxz5 = 2 further down, the constants
     * attrIdxA5 through attrIdxZ5 form an unbroken run from 0 to 28. A5 is 3 and each following
     * capital letter adds one, so Z5 = 3 + 25 = 28. The top of that run is in range only for an
     * array of at least 29 entries, such as styleablea, whose last index is 28.
     */
    public static final int attrIdxA5 = 3;
    /**
     * Names ending in 6 form three runs: J6 to L6 hold 0 to 2, a6 to z6 hold 29 to 54, and A6 to
     * H6 hold 57 to 64, so H6 = 57 + 7 = 64. An index of 64 is in range only for an array of at
     * least 65 entries; styleablew5 has exactly 65, so 64 is its last position.
     */
    public static final int attrIdxA6 = 57;
    /**
     * Names ending in 0 mostly follow one alphabetical run. attrIdxb0 = 0 and attrIdxc0 = 1, then
     * d0 through z0 hold 3 to 25, and A0 through O0 continue from 26 to 41. No constant in the run
     * holds 2 or 38 (L0 is 37, M0 is 39). Q0 through W0 restart at 0 and reach 6, and Z0 is 0 as
     * well.
     */
    public static final int attrIdxB0 = 27;
    public static final int attrIdxB1 = 5;
    public static final int attrIdxB2 = 12;
    public static final int attrIdxB3 = 1;
    public static final int attrIdxB4 = 1;
    public static final int attrIdxB5 = 4;
    public static final int attrIdxB6 = 58;
    public static final int attrIdxC0 = 28;
    public static final int attrIdxC1 = 6;
    public static final int attrIdxC2 = 13;
    public static final int attrIdxC3 = 2;
    public static final int attrIdxC4 = 2;
    public static final int attrIdxC5 = 5;
    public static final int attrIdxC6 = 59;
    public static final int attrIdxD0 = 29;
    public static final int attrIdxD1 = 7;
    public static final int attrIdxD2 = 14;
    public static final int attrIdxD4 = 3;
    public static final int attrIdxD5 = 6;
    public static final int attrIdxD6 = 60;
    public static final int attrIdxE0 = 30;
    public static final int attrIdxE1 = 8;
    public static final int attrIdxE2 = 15;
    public static final int attrIdxE4 = 4;
    public static final int attrIdxE5 = 7;
    public static final int attrIdxE6 = 61;
    public static final int attrIdxF0 = 31;
    public static final int attrIdxF1 = 9;
    public static final int attrIdxF2 = 16;
    public static final int attrIdxF4 = 5;
    public static final int attrIdxF5 = 8;
    public static final int attrIdxF6 = 62;
    public static final int attrIdxG0 = 32;
    public static final int attrIdxG1 = 10;
    public static final int attrIdxG2 = 19;
    public static final int attrIdxG4 = 6;
    public static final int attrIdxG5 = 9;
    public static final int attrIdxG6 = 63;
    /**
     * The unsuffixed names attrIdxH through attrIdxX form an unbroken run from 0 to 16, each
     * letter one more than the last, so X = 0 + 16. Such a run fits any array of 17 or more
     * entries, such as styleablev1.
     */
    public static final int attrIdxH = 0;
    /**
     * Each constant here is static final with a literal initializer, so it is a compile-time
     * constant and javac copies its value into every class that reads it. Changing one value has
     * no effect on already compiled callers until they are rebuilt.
     */
    public static final int attrIdxH0 = 33;
    public static final int attrIdxH1 = 11;
    public static final int attrIdxH2 = 20;
    public static final int attrIdxH4 = 7;
    public static final int attrIdxH5 = 10;
    public static final int attrIdxH6 = 64;
    public static final int attrIdxI = 1;
    public static final int attrIdxI0 = 34;
    public static final int attrIdxI1 = 12;
    public static final int attrIdxI4 = 8;
    public static final int attrIdxI5 = 11;
    public static final int attrIdxJ = 2;
    public static final int attrIdxJ0 = 35;
    public static final int attrIdxJ1 = 15;
    public static final int attrIdxJ2 = 0;
    public static final int attrIdxJ4 = 9;
    public static final int attrIdxJ5 = 12;
    public static final int attrIdxJ6 = 0;
    public static final int attrIdxK = 3;
    public static final int attrIdxK0 = 36;
    public static final int attrIdxK1 = 16;
    public static final int attrIdxK2 = 1;
    public static final int attrIdxK5 = 13;
    public static final int attrIdxK6 = 1;
    public static final int attrIdxL = 4;
    public static final int attrIdxL0 = 37;
    public static final int attrIdxL2 = 2;
    public static final int attrIdxL5 = 14;
    public static final int attrIdxL6 = 2;
    public static final int attrIdxM = 5;
    public static final int attrIdxM0 = 39;
    public static final int attrIdxM1 = 0;
    public static final int attrIdxM5 = 15;
    public static final int attrIdxN = 6;
    public static final int attrIdxN0 = 40;
    public static final int attrIdxN2 = 1;
    public static final int attrIdxN5 = 16;
    public static final int attrIdxO = 7;
    public static final int attrIdxO0 = 41;
    public static final int attrIdxO1 = 0;
    public static final int attrIdxO2 = 2;
    public static final int attrIdxO4 = 0;
    public static final int attrIdxO5 = 17;
    public static final int attrIdxP = 8;
    public static final int attrIdxP1 = 1;
    public static final int attrIdxP2 = 3;
    public static final int attrIdxP3 = 0;
    public static final int attrIdxP4 = 1;
    public static final int attrIdxP5 = 18;
    public static final int attrIdxQ = 9;
    public static final int attrIdxQ0 = 0;
    public static final int attrIdxQ2 = 4;
    public static final int attrIdxQ3 = 1;
    public static final int attrIdxQ4 = 2;
    public static final int attrIdxQ5 = 19;
    public static final int attrIdxR = 10;
    public static final int attrIdxR0 = 1;
    public static final int attrIdxR2 = 6;
    public static final int attrIdxR3 = 2;
    public static final int attrIdxR4 = 3;
    public static final int attrIdxR5 = 20;
    public static final int attrIdxS = 11;
    public static final int attrIdxS0 = 2;
    public static final int attrIdxS2 = 7;
    public static final int attrIdxS3 = 3;
    public static final int attrIdxS4 = 4;
    public static final int attrIdxS5 = 21;
    public static final int attrIdxT = 12;
    public static final int attrIdxT0 = 3;
    public static final int attrIdxT1 = 0;
    public static final int attrIdxT2 = 8;
    public static final int attrIdxT3 = 4;
    public static final int attrIdxT4 = 5;
    public static final int attrIdxT5 = 22;
    public static final int attrIdxU = 13;
    public static final int attrIdxU0 = 4;
    public static final int attrIdxU1 = 1;
    public static final int attrIdxU2 = 9;
    public static final int attrIdxU3 = 5;
    public static final int attrIdxU4 = 6;
    public static final int attrIdxU5 = 23;
    public static final int attrIdxV = 14;
    public static final int attrIdxV0 = 5;
    public static final int attrIdxV1 = 2;
    public static final int attrIdxV3 = 6;
    public static final int attrIdxV4 = 7;
    public static final int attrIdxV5 = 24;
    public static final int attrIdxW = 15;
    public static final int attrIdxW0 = 6;
    public static final int attrIdxW2 = 0;
    public static final int attrIdxW3 = 7;
    public static final int attrIdxW5 = 25;
    public static final int attrIdxX = 16;
    public static final int attrIdxX2 = 1;
    public static final int attrIdxX3 = 8;
    public static final int attrIdxX5 = 26;
    public static final int attrIdxY2 = 2;
    public static final int attrIdxY3 = 9;
    public static final int attrIdxY5 = 27;
    public static final int attrIdxZ0 = 0;
    public static final int attrIdxZ2 = 3;
    public static final int attrIdxZ3 = 10;
    public static final int attrIdxZ5 = 28;
    public static final int attrIdxa1 = 1;
    public static final int attrIdxa3 = 4;
    public static final int attrIdxa4 = 11;
    public static final int attrIdxa6 = 29;
    public static final int attrIdxb0 = 0;
    public static final int attrIdxb3 = 5;
    public static final int attrIdxb4 = 12;
    public static final int attrIdxb6 = 30;
    public static final int attrIdxc0 = 1;
    public static final int attrIdxc1 = 0;
    public static final int attrIdxc3 = 6;
    public static final int attrIdxc4 = 13;
    public static final int attrIdxc6 = 31;
    public static final int attrIdxd0 = 3;
    public static final int attrIdxd1 = 1;
    public static final int attrIdxd3 = 7;
    public static final int attrIdxd4 = 14;
    /**
     * attrIdxd5 and attrIdxh5 both hold 0, and i5 through r5 then count 1 to 10. After that the
     * values skip, with s5 = 12 and t5 = 14, so no lowercase constant ending in 5 holds 11 or 13.
     */
    public static final int attrIdxd5 = 0;
    public static final int attrIdxd6 = 32;
    public static final int attrIdxe0 = 4;
    public static final int attrIdxe1 = 2;
    public static final int attrIdxe3 = 8;
    public static final int attrIdxe4 = 15;
    public static final int attrIdxe6 = 33;
    public static final int attrIdxf0 = 5;
    public static final int attrIdxf3 = 9;
    public static final int attrIdxf4 = 16;
    public static final int attrIdxf6 = 34;
    public static final int attrIdxg0 = 6;
    public static final int attrIdxg4 = 17;
    public static final int attrIdxg6 = 35;
    public static final int attrIdxh0 = 7;
    public static final int attrIdxh4 = 18;
    public static final int attrIdxh5 = 0;
    public static final int attrIdxh6 = 36;
    public static final int attrIdxi0 = 8;
    public static final int attrIdxi3 = 0;
    public static final int attrIdxi4 = 19;
    public static final int attrIdxi5 = 1;
    public static final int attrIdxi6 = 37;
    public static final int attrIdxj0 = 9;
    public static final int attrIdxj3 = 1;
    public static final int attrIdxj4 = 20;
    public static final int attrIdxj5 = 2;
    public static final int attrIdxj6 = 38;
    public static final int attrIdxk0 = 10;
    public static final int attrIdxk5 = 3;
    public static final int attrIdxk6 = 39;
    /**
     * attrIdxl through attrIdxs count 0 to 7, and attrIdxv and attrIdxw restart at 0 and 1. These
     * unsuffixed lowercase names are separate from the uppercase run H to X even where values
     * coincide; attrIdxl and attrIdxH, for example, are both 0.
     */
    public static final int attrIdxl = 0;
    public static final int attrIdxl0 = 11;
    public static final int attrIdxl3 = 0;
    public static final int attrIdxl5 = 4;
    public static final int attrIdxl6 = 40;
    public static final int attrIdxm = 1;
    public static final int attrIdxm0 = 12;
    public static final int attrIdxm3 = 1;
    public static final int attrIdxm5 = 5;
    public static final int attrIdxm6 = 41;
    public static final int attrIdxn = 2;
    public static final int attrIdxn0 = 13;
    public static final int attrIdxn2 = 0;
    public static final int attrIdxn5 = 6;
    public static final int attrIdxn6 = 42;
    public static final int attrIdxo = 3;
    public static final int attrIdxo0 = 14;
    public static final int attrIdxo3 = 0;
    public static final int attrIdxo5 = 7;
    public static final int attrIdxo6 = 43;
    public static final int attrIdxp = 4;
    public static final int attrIdxp0 = 15;
    public static final int attrIdxp2 = 0;
    public static final int attrIdxp3 = 1;
    public static final int attrIdxp5 = 8;
    public static final int attrIdxp6 = 44;
    public static final int attrIdxq = 5;
    public static final int attrIdxq0 = 16;
    public static final int attrIdxq2 = 1;
    public static final int attrIdxq4 = 0;
    public static final int attrIdxq5 = 9;
    public static final int attrIdxq6 = 45;
    public static final int attrIdxr = 6;
    public static final int attrIdxr0 = 17;
    public static final int attrIdxr2 = 2;
    public static final int attrIdxr3 = 0;
    public static final int attrIdxr5 = 10;
    public static final int attrIdxr6 = 46;
    public static final int attrIdxs = 7;
    public static final int attrIdxs0 = 18;
    public static final int attrIdxs2 = 3;
    public static final int attrIdxs3 = 1;
    public static final int attrIdxs5 = 12;
    public static final int attrIdxs6 = 47;
    public static final int attrIdxt0 = 19;
    public static final int attrIdxt1 = 0;
    public static final int attrIdxt2 = 4;
    public static final int attrIdxt3 = 2;
    public static final int attrIdxt5 = 14;
    public static final int attrIdxt6 = 48;
    public static final int attrIdxu0 = 20;
    public static final int attrIdxu1 = 1;
    public static final int attrIdxu2 = 5;
    public static final int attrIdxu6 = 49;
    /**
     * One of many constants equal to 0, along with attrIdxv3, attrIdxv4 and attrIdxv5 just below.
     * Equal values mean equal positions only, and the value read is decided entirely by the array
     * each constant is paired with.
     */
    public static final int attrIdxv = 0;
    public static final int attrIdxv0 = 21;
    public static final int attrIdxv2 = 6;
    public static final int attrIdxv3 = 0;
    public static final int attrIdxv4 = 0;
    public static final int attrIdxv5 = 0;
    public static final int attrIdxv6 = 50;
    public static final int attrIdxw = 1;
    public static final int attrIdxw0 = 22;
    public static final int attrIdxw1 = 0;
    public static final int attrIdxw2 = 7;
    public static final int attrIdxw3 = 1;
    public static final int attrIdxw6 = 51;
    public static final int attrIdxx0 = 23;
    public static final int attrIdxx1 = 1;
    public static final int attrIdxx2 = 8;
    public static final int attrIdxx3 = 2;
    public static final int attrIdxx4 = 0;
    public static final int attrIdxx5 = 0;
    public static final int attrIdxx6 = 52;
    public static final int attrIdxy0 = 24;
    public static final int attrIdxy1 = 2;
    public static final int attrIdxy2 = 9;
    public static final int attrIdxy5 = 1;
    public static final int attrIdxy6 = 53;
    public static final int attrIdxz0 = 25;
    public static final int attrIdxz1 = 3;
    public static final int attrIdxz2 = 10;
    public static final int attrIdxz5 = 2;
    /**
     * Last constant of the a6-to-z6 run, which covers 29 through 54 with no gaps, so z6 is a6 + 25
     * = 54. No constant in the file holds 55 or 56; the A6-to-H6 run starts at 57.
     */
    public static final int attrIdxz6 = 54;

}

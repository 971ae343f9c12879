/*
 * Builds three ready-made search-result snippet styles (small, medium and large) and returns each
 * one as a new SearchSnippet. Each getter takes three integers from the operating-system row that
 * pickSizeRow selects in sizeTable, then adds fixed integers, a Dimension and one of three CSS
 * stylesheet strings. The stylesheets are static strings built once, when the class is
 * initialised, and every absolute size in them goes through UiScale.scaleInt. The sizeTable
 * numbers and the Dimension sizes are passed unscaled. Nothing is mutated after initialisation,
 * and every getter call creates a new object, so callers never share a snippet.
 */
package seo.spider.snippet;

import java.awt.Dimension;

import org.apache.commons.lang.SystemUtils;

import seo.spider.ui.UiScale;

/**
 * All members are static, and the class is final, so it cannot be subclassed to change a style.
 * Static fields initialise in textual order before any getter runs: first sizeTable, then
 * smallCss, mediumCss and largeCss. If UiScale.scaleInt fails during that step, class
 * initialisation fails, and every getter call throws instead of returning a style.
 */
public final class ResultStyles {

    /**
     * The default style is simply the small style. Changing which style is default means changing
     * this single delegation, and each call still builds a fresh instance through getSmallStyle.
     */
    public static Snippet getDefaultStyle() {
        return getSmallStyle();
    }

    /**
     * Small style: it uses row 0 of the operating-system row, base values 13 and 13, a 512 by 92
     * Dimension and smallCss.
     */
    public static Snippet getSmallStyle() {
        // On Windows or Linux the first three arguments are 482, 512 and 928; on Mac they are 487,
        // 512 and 933. The middle value 512 equals both the Dimension width and the width in the
        // .rc, .s, .f_slp and .f_kv__xu rules of smallCss, so change them together. pickSizeRow is
        // called three times here, but each call returns the same row, so the three values always
        // come from one operating-system row.
        return new SearchSnippet(pickSizeRow()[0][0], pickSizeRow()[0][1], pickSizeRow()[0][2], 18, 13, 13, new Dimension(512, 92), smallCss);
    }

    /**
     * Large style: it uses row 2 of the operating-system row, a 630 by 107 Dimension and largeCss.
     */
    public static Snippet getLargeStyle() {
        // On Windows or Linux the first three arguments are 550, 630 and 1035; on Mac they are
        // 552, 630 and 1040. The constant 18 is the same in all three getters and equals the .r
        // font size in every sheet. The second and third constants here are 15, versus 13 for
        // small and 14 for medium, and match the base font size of the .rc rule in largeCss.
        return new SearchSnippet(pickSizeRow()[2][0], pickSizeRow()[2][1], pickSizeRow()[2][2], 18, 15, 15, new Dimension(630, 107), largeCss);
    }

    /**
     * Medium style: it is declared after large, but it indexes row 1, because the row order is
     * small, medium, large, not the order of the getters in this class.
     */
    public static Snippet getMediumStyle() {
        // On Windows or Linux this passes 550, 588 and 757; on Mac it passes 552, 588 and 763. The
        // value 588 matches the Dimension width and the .s, .f_slp and .f_kv__xu widths in
        // mediumCss, and 14 matches that sheet's base font size.
        return new SearchSnippet(pickSizeRow()[1][0], pickSizeRow()[1][1], pickSizeRow()[1][2], 18, 14, 14, new Dimension(588, 102), mediumCss);
    }

    //Per OS: small is row 0, medium is row 1, large is row 2.
    private static int[][][] sizeTable = {
            {{487, 512, 933}, {552, 588, 763}, {552, 630, 1040}}, //Mac
            {{482, 512, 928}, {550, 588, 757}, {550, 630, 1035}}, //Windows
            {{482, 512, 928}, {550, 588, 757}, {550, 630, 1035}} //Linux
    };

    /**
     * Returns one three-by-three block of sizeTable, holding rows for small, medium and large,
     * each with the three integers passed first to SearchSnippet. The inner array returned is
     * sizeTable's own, not a copy, so a caller that wrote into it would change the values for
     * every later style on that machine. The getters only read it.
     */
    private static int[][] pickSizeRow() {
        // Mac is tested first. The SystemUtils flags are constants derived from the os.name system
        // property, so the same row is chosen on every call within one run.
        if (SystemUtils.IS_OS_MAC) {
            // The Mac row differs from the others only in its first and third columns, for example
            // 487 against 482 and 933 against 928 for small. All three rows share the same middle
            // value.
            return sizeTable[0];
        } else if (SystemUtils.IS_OS_WINDOWS) {
            // The Windows row is also what any unrecognised operating system falls through to
            // below.
            return sizeTable[1];
        } else if (SystemUtils.IS_OS_LINUX) {
            // Linux currently holds exactly the same numbers as Windows, so this branch and the
            // fallback give the same results. Its own row means Linux can be tuned without
            // touching Windows.
            return sizeTable[2];
        }
        //else return same as windows
        return sizeTable[1];
    }

    /**
     * Stylesheet for the small style, built once at class initialisation. Every absolute size is
     * wrapped in UiScale.scaleInt, while colours, keywords and zero margins stay literal. The
     * string therefore holds whatever scaleInt returned when the class loaded and does not follow
     * later scale changes. All three sheets define the same eight selectors, .rc, .r, .s, .f_slp,
     * .f, .f_kv__xu, ._md and .st, so switching style changes values but not which classes exist.
     * Here the block widths are all scaled from 512, matching the Dimension passed by
     * getSmallStyle, and .s also gets a scaled maximum width of 546.
     */
    private static String smallCss = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(74) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(15) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    visibility: visible;\n" +
            "    width: " + UiScale.scaleInt(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(12, 0, 185);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(18) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    text-decoration: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "    margin-bottom:0pt;\n" +
            "    margin-left:0pt;\n" +
            "    margin-right:0pt;\n" +
            "    margin-top:0pt;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    color: rgb(84, 84, 84);\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(53) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: " + UiScale.scaleInt(546) + "pt;\n" +
            "    visibility: visible;\n" +
            "    width: " + UiScale.scaleInt(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgba(0, 0, 0, 0.498039);\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(18) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: " + UiScale.scaleInt(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(132, 132, 132);\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(18) + "px;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgba(0, 0, 0, 0.498039);\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(17) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(16) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: " + UiScale.scaleInt(512) + "pt;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(18, 85, 15);\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(16) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    color: rgb(66, 66, 66);\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}";


    /**
     * Stylesheet for the medium style, built the same way as smallCss, with a base font of 14 and
     * line height of 20. Several rules are sparser than in the other sheets: .s sets only font
     * size, height and widths, and .st sets only display, font size, sizing and word breaking,
     * with no colour declared in either. The ._md rule caps width at 95%, which is a percentage
     * and so is deliberately not passed through scaleInt. The .f_kv__xu rule adds word-break:
     * break-all, which the other sheets do not use for that selector.
     */
    private static String mediumCss = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(82) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    width: " + UiScale.scaleInt(1145) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(22, 0, 176);\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(18) + "pt;\n" +
            "    height: auto;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    padding-bottom: 0pt;\n" +
            "    padding-left: 0pt;\n" +
            "    padding-right: 0pt;\n" +
            "    padding-top: 0pt;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    height: " + UiScale.scaleInt(60) + "pt;\n" +
            "    max-width: " + UiScale.scaleInt(588) + "pt;\n" +
            "    width: " + UiScale.scaleInt(588) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + UiScale.scaleInt(588) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + UiScale.scaleInt(588) + "pt;\n" +
            "    word-break: break-all;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(0, 102, 33);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: 95%;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(14) + "pt;\n" +
            "    height: auto;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "    word-wrap: break-word;\n" +
            "}";

    /**
     * Stylesheet for the large style, built once with base font and line heights of 15 and 21. The
     * block widths scale from 630, matching the Dimension passed by getLargeStyle, and .s is given
     * a scaled height of 104 to hold the taller snippet text. It is the only sheet whose .f rule
     * sets non-zero vertical margins, scaled from 3 on top and bottom, and ._md again keeps an
     * unscaled 95% maximum width. Editing a value here affects only styles created by
     * getLargeStyle, because each sheet is a separate string.
     */
    private static String largeCss = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(127) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    width: " + UiScale.scaleInt(786) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(22, 0, 176);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(18) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    padding-bottom: 0pt;\n" +
            "    padding-left: 0pt;\n" +
            "    padding-right: 0pt;\n" +
            "    padding-top: 0pt;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(104) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: " + UiScale.scaleInt(630) + "pt;\n" +
            "    width: " + UiScale.scaleInt(630) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + UiScale.scaleInt(630) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: " + UiScale.scaleInt(3) + "pt;\n" +
            "    margin-top: " + UiScale.scaleInt(3) + "pt;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + UiScale.scaleInt(630) + "pt;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(0, 102, 33);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: 95%;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + UiScale.scaleInt(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + UiScale.scaleInt(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}";

}

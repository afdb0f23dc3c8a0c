/*
 * Decides what to do with a book version by comparing the stored value with the incoming one and a
 * count of differing font codepoints. sameVersion compares versions numerically when both parse as
 * decimals and falls back to exact text otherwise.
 */
package com.radaee.ink;

import kotlin.text.StringsKt;

/**
 * 纯决策逻辑：根据存储的 `bookVersion` 与传入的 `BookVersion` 选择采取的动作。
 *
 * 本类 **不依赖 `android.util.Log`**，可以放心跑在 JVM 单元测试里。
 *
 * 决策矩阵：
 * <table>
 *   <tr><th align="left">传入了？</th><th align="left">本地字段</th><th align="left">版本相等？</th><th align="left">动作</th></tr>
 *   <tr><td>否</td><td>(any)</td><td>-</td><td>[Action.NONE]</td></tr>
 *   <tr><td>是</td><td>null</td><td>-</td><td>[Action.RECORD]</td></tr>
 *   <tr><td>是</td><td>有</td><td>是</td><td>[Action.NONE]</td></tr>
 *   <tr><td>是</td><td>有</td><td><b>否</b></td><td>[Action.RECORD_AND_ALERT]（若 accumulatedFontDiffCodepoints &gt; 0，否则 [Action.RECORD]）</td></tr>
 * </table>
 */
public final class InkBookVersionCheck {

    public static final InkBookVersionCheck INSTANCE = new InkBookVersionCheck();

    private InkBookVersionCheck() {
        super();
    }

    public static final Action decide(String localBookVersion, String incomingBookVersion, int accumulatedFontDiffCodepoints) {
        // Whitespace-only input such as "  " counts as no incoming version.
        if (incomingBookVersion == null || StringsKt.isBlank(incomingBookVersion)) {
            return Action.NONE;
        }
        // With no stored version, the incoming one is recorded without an alert, whatever the font
        // count.
        if (localBookVersion == null) {
            return Action.RECORD;
        }
        if (sameVersion(localBookVersion, incomingBookVersion)) {
            return Action.NONE;
        }
        // Versions differ. An alert is raised only when the count is positive, and zero or a
        // negative count just records.
        return accumulatedFontDiffCodepoints > 0 ? Action.RECORD_AND_ALERT : Action.RECORD;
    }

    /**
     * Trims both values and parses them as BigDecimal. compareTo ignores scale, so "1.0" and "
     * 1.00 " are the same. If either fails to parse, the trimmed strings must match exactly, so
     * "v1" and "V1" differ.
     */
    public static final boolean sameVersion(String a, String b) {
        try {
            java.math.BigDecimal aDec = new java.math.BigDecimal(StringsKt.trim((CharSequence)a).toString());
            java.math.BigDecimal bDec = new java.math.BigDecimal(StringsKt.trim((CharSequence)b).toString());
            return aDec.compareTo(bDec) == 0;
        }
        catch (NumberFormatException e) {
            return StringsKt.trim((CharSequence)a).toString().equals(StringsKt.trim((CharSequence)b).toString());
        }
    }

    public enum Action {
        NONE,
        RECORD,
        RECORD_AND_ALERT
    }
}

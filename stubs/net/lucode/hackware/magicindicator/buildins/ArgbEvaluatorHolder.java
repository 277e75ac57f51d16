// Stand-in for ArgbEvaluatorHolder (MagicIndicator 1.7.0, net.lucode.hackware.magicindicator, not
// served): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {

    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >> shift) & 0xff;
            int end = (endValue >> shift) & 0xff;
            result |= (start + (int) (fraction * (end - start))) << shift;
        }
        return result;
    }
}

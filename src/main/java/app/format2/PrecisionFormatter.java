/*
 * Formats floats with thousands grouping and a number of decimals that is fixed when the object is
 * built.
 */
package app.format2;

import java.text.DecimalFormat;

public class PrecisionFormatter extends ValueFormatter {

    public DecimalFormat format;
    /**
     * Changing this after construction leaves the output unchanged, because format was already
     * built from it.
     */
    public int precision;

    public PrecisionFormatter(int precision) {
        this.precision = precision;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < precision; i++) {
            if (i == 0)
                stringBuffer.append(".");
            stringBuffer.append("0");
        }
        String tempPrecision = "###,###,###,##0";
        // Precision 1 gives ###,###,###,##0.0, so 3.14159f formats as 3.1.
        this.format = new DecimalFormat(tempPrecision + stringBuffer.toString());
    }

    @Override
    public String format(float value) {
        String temp = this.format.format(value);
        return temp;
    }
}

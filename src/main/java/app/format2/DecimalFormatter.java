/*
 * Formats floats with thousands grouping and a fixed number of decimals, and rebuilds its
 * DecimalFormat on each setPrecision call.
 */
package app.format2;

import java.text.DecimalFormat;

public class DecimalFormatter extends ValueFormatter {

    public DecimalFormat format;

    public DecimalFormatter(int precision) {
        setPrecision(precision);
    }

    /**
     * Precision 2 gives the pattern ###,###,###,##0.00, so 1234.5f prints as 1,234.50. Zero or
     * negative precision adds no decimal part.
     */
    public void setPrecision(int precision) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < precision; i++) {
            if (i == 0)
                stringBuffer.append(".");
            stringBuffer.append("0");
        }
        String tempPrecision = "###,###,###,##0";
        this.format = new DecimalFormat(tempPrecision + stringBuffer.toString());
    }

    @Override
    public String format(float value) {
        String temp = this.format.format(value);
        return temp;
    }
}

package app.action;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;

import json.JsonException;
import json.JsonUtils;

import numbers.NumberHelper;

import parser.DateLexer;
import parser.JsonLexer;
import parser.JsonParser;

/**
 * Builds java.sql.Time from a one-key object, a Time, a number, a date string, a digit string or
 * Time.valueOf text.
 */
public class TimeDeserializer implements WifiStateListener {

    public static final TimeDeserializer INSTANCE = new TimeDeserializer();

    @Override
    public int getTypeCode() {
        return 2;

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(JsonParser parser, Type type, Object fieldName) {
        JsonLexer lexer = parser.lexer;

        // Object form: {"<key>": <millis>}
        if (lexer.token() == 16) {
            // Only token kinds are checked, never the key's text, so any single key is accepted.
            lexer.nextToken(4);
            if (lexer.token() != 4) {
                throw new JsonException("syntax error");
            }
            lexer.nextTokenAfterColon(2);
            if (lexer.token() != 2) {
                throw new JsonException("syntax error");
            }
            long longVal = lexer.longValue();
            lexer.nextToken(13);
            if (lexer.token() != 13) {
                throw new JsonException("syntax error");
            }
            // Moves past the object so the caller resumes at the following token.
            lexer.nextToken(16);

            return (T) new Time(longVal);
        }

        Object val = parser.parse();

        if (val == null) {
            return null;
        }

        if (val instanceof Time) {
            return (T) val;
        }

        // BigDecimal is a Number, so this check must come first or it would take the plain
        // longValue path.
        if (val instanceof BigDecimal) {
            return (T) new Time(NumberHelper.toLong((BigDecimal) val));
        }

        if (val instanceof Number) {
            // Fractions are dropped, so 1.9 becomes 1 ms.
            return (T) new Time(((Number) val).longValue());
        }

        if (!(val instanceof String)) {
            throw new JsonException("parse error");
        }

        String strVal = (String) val;
        // An empty string yields null rather than an error.
        if (strVal.length() == 0) {
            return null;
        }

        long millis;
        DateLexer dateLexer = new DateLexer(strVal, JsonUtils.DEFAULT_DATE_FORMAT);
        // A string matching the default date format wins over the digit check below.
        if (dateLexer.isDateFormat()) {
            millis = dateLexer.calendar.getTimeInMillis();
        } else {
            boolean isMillis = true;

            for (int i = 0; i < strVal.length(); ++i) {
                char ch = strVal.charAt(i);
                // Any sign or space fails this, so "-5" goes to Time.valueOf. More than 19 digits
                // makes Long.parseLong throw NumberFormatException.
                if (ch < '0' || ch > '9') {
                    isMillis = false;
                    break;
                }
            }

            if (isMillis) {
                millis = Long.parseLong(strVal);
            } else {
                // Closed here because the return skips the shared close below.
                dateLexer.close();

                // Time.valueOf accepts only hh:mm:ss text and throws IllegalArgumentException
                // otherwise.
                return (T) Time.valueOf(strVal);
            }
        }

        dateLexer.close();

        return (T) new Time(millis);
    }
}

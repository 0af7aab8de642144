package json;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of objects and lists (fastjson).
 */
public class JsonUtils {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String toJson(Object value) {
        return JSON.toJSONStringWithDateFormat(value, DEFAULT_DATE_FORMAT);
    }
}

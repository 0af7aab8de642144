/*
 * Groups unrelated helpers in one class: styleable attribute id arrays, static utilities for hex
 * text, byte ranges, name sanitizing, hit tests and dp conversion, an image-loading shortcut, a
 * chart fill-line evaluator, and a SQLite store for curve records in table hty_cqqx.
 * saveQuxianList replaces the whole table in one transaction and queryQuxian reads it back.
 * getAllQuxian keeps the filtered list in the static cache, which a committed save clears so the
 * next read reloads. getInstance lazily creates one shared instance.
 */
package app.shape;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;
import com.xuexiang.xupdate.entity.UpdateError;

import app.chart.dataset.LineDataSet;
import app.format2.FloatEvaluator;
import app.hty.dao.CurveDatabaseHelper;
import app.request2.ImageLoaderFactory;
import app.request2.ImageRequest;
import cache.DiskCachePolicy;
import cache.LoadedResource;
import chartdata.LineData;
import chartprovider.ChartDataProvider;
import core.Keyed;
import decode.Decoder;
import file.LoadedFile;
import json.JsonUtils;
import logging.Logs;
import transition.DefaultTransitionFactory;
import update.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuxianRepository implements Decoder, FloatEvaluator, Keyed, ApiCallback {

    /**
     * Attribute id arrays for custom views, one per styleable. Any code that reads a
     * styled-attribute result by position relies on this order, so inserting or reordering ids
     * shifts every later index.
     */
    public static final int[] BottomBar =
            {
                    R.attr.bb_barColor, R.attr.bb_barPaddingBottom,
                    R.attr.bb_barPaddingLeft, R.attr.bb_barPaddingRight,
                    R.attr.bb_barPaddingTop, R.attr.bb_delay,
                    R.attr.bb_indicatorGravity,
                    R.attr.bb_isAutoScrollEnable,
                    R.attr.bb_isBarShowWhenLast,
                    R.attr.bb_isIndicatorShow,
                    R.attr.bb_isLoopEnable,
                    R.attr.bb_isTitleShow, R.attr.bb_period,
                    R.attr.bb_scale,
                    R.attr.bb_textColor, R.attr.bb_textSize
            };
    public static final int[] BottomBarIndicator =
            {
                    R.attr.bb_indicatorCornerRadius,
                    R.attr.bb_indicatorGap,
                    R.attr.bb_indicatorHeight,
                    R.attr.bb_indicatorSelectColor,
                    R.attr.bb_indicatorSelectRes,
                    R.attr.bb_indicatorStyle,
                    R.attr.bb_indicatorUnselectColor,
                    R.attr.bb_indicatorUnselectRes,
                    R.attr.bb_indicatorWidth
            };
    public static final int[] BounceView = {
            R.attr.bbv_selectedColor, R.attr.bbv_selectedRadius, R.attr.bbv_spacing, R.attr.bbv_unSelectedColor, R.attr.bbv_unSelectedRadius
    };
    public static final int[] LoadingView = {R.attr.lv_arc_degree, R.attr.lv_arc_single, R.attr.lv_auto, R.attr.lv_color, R.attr.lv_has_icon, R.attr.lv_icon,
            R.attr.lv_icon_scale, R.attr.lv_speed, R.attr.lv_width
    };
    public static final int[] MaterialDialog = {R.attr.md_reduce_padding_no_title_no_buttons};
    public static final int[] MaterialEditText = {R.attr.met_accentTypeface, R.attr.met_allowEmpty, R.attr.met_autoValidate, R.attr.met_baseColor,
            R.attr.met_bottomTextSize, R.attr.met_checkCharactersCountAtBeginning, R.attr.met_clearButton, R.attr.met_errorColor, R.attr.met_errorEmpty,
            R.attr.met_errorMessage, R.attr.met_floatingLabel, R.attr.met_floatingLabelAlwaysShown, R.attr.met_floatingLabelAnimating,
            R.attr.met_floatingLabelPadding, R.attr.met_floatingLabelText, R.attr.met_floatingLabelTextColor,
            R.attr.met_floatingLabelTextSize, R.attr.met_helperText,
            R.attr.met_helperTextAlwaysShown, R.attr.met_helperTextColor,
            R.attr.met_hideUnderline, R.attr.met_iconLeft,
            R.attr.met_iconPadding, R.attr.met_iconRight,
            R.attr.met_isAsteriskStyle, R.attr.met_maxCharacters,
            R.attr.met_minBottomTextLines, R.attr.met_minCharacters,
            R.attr.met_passWordButton, R.attr.met_primaryColor, R.attr.met_regexp,
            R.attr.met_singleLineEllipsis, R.attr.met_textColor, R.attr.met_textColorHint,
            R.attr.met_typeface, R.attr.met_underlineColor,
            R.attr.met_underlineHeight, R.attr.met_underlineHeightFocused, R.attr.met_validateOnFocusLost};
    public static final int[] MiProgressBar = {R.attr.mpb_determinateCircularProgressStyle, R.attr.mpb_indeterminateTint,
            R.attr.mpb_indeterminateTintMode, R.attr.mpb_progressBackgroundTint,
            R.attr.mpb_progressBackgroundTintMode, R.attr.mpb_progressStyle,
            R.attr.mpb_progressTint, R.attr.mpb_progressTintMode, R.attr.mpb_secondaryProgressTint,
            R.attr.mpb_secondaryProgressTintMode, R.attr.mpb_setBothDrawables,
            R.attr.mpb_showProgressBackground, R.attr.mpb_useIntrinsicPadding};
    public static final int[] MultipleLoadingView = {R.attr.mlv_loading_view_color, R.attr.mlv_loading_view_size};
    public static final int[] SimpleTextFloating = {R.attr.stf_animationEnabled, R.attr.stf_inAnimation, R.attr.stf_outAnimation};
    public static final int[] SwitchButton = {R.attr.swb_animationDuration,
            R.attr.swb_backColor, R.attr.swb_backDrawable, R.attr.swb_backRadius,
            R.attr.swb_fadeBack, R.attr.swb_textAdjust, R.attr.swb_textExtra,
            R.attr.swb_textOff, R.attr.swb_textOn, R.attr.swb_textThumbInset,
            R.attr.swb_thumbColor, R.attr.swb_thumbDrawable, R.attr.swb_thumbHeight,
            R.attr.swb_thumbMargin, R.attr.swb_thumbMarginBottom,
            R.attr.swb_thumbMarginLeft, R.attr.swb_thumbMarginRight,
            R.attr.swb_thumbMarginTop, R.attr.swb_thumbRadius,
            R.attr.swb_thumbRangeRatio, R.attr.swb_thumbWidth,
            R.attr.swb_tintColor};
    public static final int[] TitleBar = {R.attr.tb_actionPadding,
            R.attr.tb_actionTextColor, R.attr.tb_actionTextSize,
            R.attr.tb_barHeight, R.attr.tb_centerGravity,
            R.attr.tb_dividerColor, R.attr.tb_dividerHeight,
            R.attr.tb_immersive, R.attr.tb_leftImageResource,
            R.attr.tb_leftText, R.attr.tb_sideTextColor,
            R.attr.tb_sideTextPadding, R.attr.tb_sideTextSize,
            R.attr.tb_subTitleText, R.attr.tb_subTitleTextColor,
            R.attr.tb_subTitleTextSize, R.attr.tb_titleText,
            R.attr.tb_titleTextColor, R.attr.tb_titleTextSize,
            R.attr.tb_useThemeColor};
    public static final int[] WheelView = {R.attr.wv_dividerColor,
            R.attr.wv_gravity, R.attr.wv_lineSpacingMultiplier,
            R.attr.wv_textColorCenter, R.attr.wv_textColorOut,
            R.attr.wv_textSize};
    /**
     * Framework ids only, at positions name 0, id 1, tag 2.
     */
    public static final int[] com_blog_www_guideview_Component = {
            android.R.attr.name, android.R.attr.id, android.R.attr.tag
    };
    public static final int[] com_blog_www_guideview_NameTagStyleable = {
            android.R.attr.name, android.R.attr.tag
    };
    /**
     * Framework ids come first, then app ids, so orientation sits at position 0 and stackFromEnd
     * at position 11.
     */
    public static final int[] RecyclerView = {
            android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
    };

    /**
     * Shared by every instance: the list from getAllQuxian, or null before the first load and
     * after a committed save. Callers receive this same list object, so changes they make show up
     * in later reads.
     */
    public static List cache;

    public static QuxianRepository instance;

    public static QuxianRepository overrideInstance;
    public static final char[] HEX_DIGITS = {
            '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
    };

    /**
     * Accepts either letter case: '7' gives 7, and 'b' and 'B' both give 11. Any other character
     * throws IllegalArgumentException.
     */
    public static final int hexValue(char c) {
        int value;
        if ('0' <= c && '9' >= c) {
            value = c - '0';
        } else if ('a' <= c && 'f' >= c) {
            value = c - 'a' + 10;
        } else if ('A' <= c && 'F' >= c) {
            value = c - 'A' + 10;
        } else {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }

    /**
     * Compares byteCount bytes from each offset and stops at the first difference. A byteCount of
     * zero or less returns true without reading; ranges past either array's end throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean regionMatches(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects a null imageView before touching the loader. The String-model request for url uses
     * disk caching ALL, center crop, the base_ic_image_loading and base_ic_empty_picture drawables
     * and a default transition, then is started into imageView.
     */
    public static void loadImage(final Context context, final ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        ImageRequest request = ImageLoaderFactory.with(context).forType(String.class);
        request.model = url;
        request.modelSet = true;
        request.diskCachePolicy = DiskCachePolicy.ALL;
        request.centerCrop();
        request.placeholderResId = R.drawable.base_ic_image_loading;
        request.errorResId = R.drawable.base_ic_empty_picture;
        request.transitionFactory = new DefaultTransitionFactory<>();
        request.into(imageView);
    }

    /**
     * Only logs the error at level 6 when that level is enabled; nothing is rethrown.
     */
    @Override
    public void onError(UpdateError error) {
        if (Logs.isLoggable(6)) {
            Logs.logger.log(6, Logs.tag, null, error);
        }
    }

    /**
     * Example: a set from 2 to 8 with chart min -5 returns 0 when lineData.yMin is -3, since
     * yChartMin is replaced by 0, and returns -5 when lineData.yMin is 1. A set from -4 to -1 with
     * lineData.yMax -1 returns yChartMax.
     */
    @Override
    public float evaluate(LineDataSet dataSet, ChartDataProvider provider) {
        float yChartMax = provider.getYChartMax();
        float yChartMin = provider.getYChartMin();
        LineData lineData = provider.getLineData();
        float yMax = dataSet.getYMax();
        // A data set crossing 0 is filled to 0.
        if (yMax > 0.0f && dataSet.getYMin() < 0.0f) {
            return 0.0f;
        }
        // A data set at or above 0 is filled down to the chart minimum, or 0 when other data dips
        // below 0; otherwise up to the chart maximum, or 0 when other data rises above 0.
        float max = lineData.yMax > 0.0f ? 0.0f : yChartMax;
        if (lineData.yMin < 0.0f) {
            yChartMin = 0.0f;
        }
        return dataSet.getYMin() >= 0.0f ? yChartMin : max;
    }

    /**
     * Casts the model to File and wraps it; a non-File model throws ClassCastException.
     */
    @Override
    public LoadedResource buildLoader(Object file, int width, int height) {
        return new LoadedFile((File) file);
    }

    /**
     * Keeps length and positions, turning each character that fails isSafeChar into one
     * underscore. Lowercase letters fail, so "ab-1.Z" becomes "__-1_Z".
     */
    public static String sanitizeName(String name) {
        int length = name.length();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            char c = name.charAt(i);
            if (isSafeChar(c)) {
                builder.append(c);
            } else {
                builder.append("_");
            }
        }
        return builder.toString();
    }

    /**
     * Overwrites file with the JSON text of list in UTF-8. Any exception from opening, serializing
     * or writing is printed and returns false. The finally block closes the writer either way and
     * only prints a failing close.
     */
    public static boolean writeListToFile(File file, List list) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("utf-8"));
            outputStreamWriter.write(JsonUtils.toJson(list).toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != outputStreamWriter) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes two uppercase hex characters per byte, high nibble first, so output is twice the
     * input length and an empty array gives "". Example: {0x0F, (byte) 0xA3} gives "0FA3".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[(bytes.length << 1)];
        int pos = 0;
        for (int index = 0; index < bytes.length; index++) {
            int next = pos + 1;
            char[] digits = {
                    '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'
            };
            // The byte is sign-extended before the shift; masking with 15 drops the extended bits,
            // so 0xA3 (-93) still yields index 10, 'A'.
            chars[pos] = digits[(bytes[index] >>> 4) & 15];
            pos = next + 1;
            chars[next] = digits[bytes[index] & 15];
        }
        return new String(chars);
    }

    /**
     * Throws unless 0 <= offset <= size and byteCount fits in what remains. OR-ing the two values
     * is negative exactly when either is negative, and testing size - offset avoids overflowing
     * offset + byteCount. Example: size 10, offset 8, byteCount 3 throws, since 2 < 3.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Tests min before max: with min 0 and max 10, -3 gives 0, 14 gives 10 and 7 is returned
     * unchanged.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Returns true at the first character failing isSafeChar, so it is false exactly when
     * sanitizeName would leave the name unchanged; an empty name gives false.
     */
    public static boolean hasUnsafeChars(String name) {
        int length = name.length();

        for (int i = 0; i < length; ++i) {
            if (!isSafeChar(name.charAt(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Math.hypot avoids overflow in the squared terms. Example: (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Uses the system display density. Adding 0.5 before the cast rounds non-negative results to
     * nearest: density 2 and size 10.3 give 21.1, then 21. The cast truncates toward zero, so
     * negative results do not round the same way.
     */
    public static int dpToPx(float size) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * size + 0.5f);
    }

    /**
     * Creates the instance on the first call and returns it afterwards. The class keeps only
     * static fields, so every instance behaves alike.
     */
    public static QuxianRepository getInstance() {
        if (instance == null) {
            instance = new QuxianRepository();
        }
        return instance;
    }

    /**
     * Parses hex as base 16, adds one and left-pads with zeros to width; output is lowercase.
     * Example: "0ff" with width 4 gives "0100", while "fff" with width 3 gives "1000", which is
     * too long, so null. Invalid hex throws NumberFormatException.
     */
    public static String incrementHex(String hex, int width) {
        long value = Long.parseLong(hex, 16);
        String result = Long.toHexString(1L + value);
        if (result.length() <= width) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < width - result.length(); i++) {
                sb.append("0");
            }
            return sb.toString() + result;
        }
        return null;
    }

    /**
     * Strict comparisons, so a point on any edge counts as outside.
     */
    public static boolean isPointInRect(float x, float y, float minX, float minY, float maxX, float maxY) {
        boolean b = x > minX && x < maxX && y > minY && y < maxY;
        return b;
    }

    /**
     * A square test, not a circle: (0, 0) and (3, 3) are near at tolerance 3, though about 4.24
     * apart.
     */
    public static boolean isNear(float x1, float y1, float x2, float y2, float tolerance) {
        return Math.abs(x1 - x2) <= tolerance && Math.abs(y1 - y2) <= tolerance;
    }

    /**
     * The x bounds are strict; the tolerance around lineY is inclusive.
     */
    public static boolean isInsideHorizontalSpan(float x, float y, float left, float right, float lineY, float tolerance) {
        return x > left && x < right && Math.abs(y - lineY) <= tolerance;
    }

    /**
     * Mirrors isInsideHorizontalSpan, with the tolerance on x and strict bounds on y.
     */
    public static boolean isInsideVerticalSpan(float x, float y, float lineX, float top, float bottom, float tolerance) {
        return Math.abs(x - lineX) <= tolerance && y > top && y < bottom;
    }

    /**
     * Accepts ASCII digits, uppercase letters and a fixed set of punctuation codes; lowercase
     * letters, spaces and dots fail. sanitizeName and hasUnsafeChars both rely on this test, so
     * changing it changes both.
     */
    public static boolean isSafeChar(char c) {
        return (c >= 48 && c <= 57) || (c >= 65 && c <= 90)
            || (c == 36) || (c == 37) || (c == 39)
                || (c == 45) || (c == 95) || (c == 64)
                    || (c == 126) || (c == 96) || (c == 33)
                        || (c == 40) || (c == 41) || (c == 123)
                            || (c == 125) || (c == 94) || (c == 35)
                                || (c == 38);
    }

    /**
     * t is not clamped: 0 gives startX, 1 gives endX, lerp(10, 20, 0.25) gives 12.5, and t outside
     * 0 to 1 extrapolates.
     */
    public static float lerp(float startX, float endX, float t) {
        return startX * (1.0f - t) + endX * t;
    }

    /**
     * Replaces every row of hty_cqqx with the given records in one transaction. A null or empty
     * list returns early and leaves the table and cache untouched. If any element is not a
     * QuxianObject or any call throws, setTransactionSuccessful is skipped, so endTransaction
     * rolls back the delete and inserts and the cache keeps its old value.
     */
    public void saveQuxianList(List quxianObjectList) {
        if (quxianObjectList == null || quxianObjectList.size() == 0) {
            return;
        }
        SQLiteDatabase db = CurveDatabaseHelper.getInstance().getReadableDatabase();
        db.beginTransaction();
        try {
            db.delete("hty_cqqx", null, null);
            Iterator quxianIterator = quxianObjectList.iterator();
            while (quxianIterator.hasNext()) {
                QuxianObject quxianObject = (QuxianObject) quxianIterator.next();
                ContentValues vals = new ContentValues();
                vals.put("id", quxianObject.getId());
                vals.put("qx_name", quxianObject.getQuxiangmingcheng());
                vals.put("qxbh", quxianObject.getCode());
                vals.put("jcbz", quxianObject.getJcbz());
                vals.put("bzmc", quxianObject.getBzmc());
                vals.put("bzbh", quxianObject.getBzbh());
                vals.put("hgfc", Integer.valueOf(quxianObject.getHuiguifangcheng()));
                vals.put("thxz", Integer.valueOf(quxianObject.getTanhuaxiuzheng()));
                vals.put("csa", Double.valueOf(quxianObject.getA()));
                vals.put("csb", Double.valueOf(quxianObject.getB()));
                vals.put("csc", Double.valueOf(quxianObject.getC()));
                vals.put("csk", Double.valueOf(quxianObject.getK()));
                vals.put("fcu_max", quxianObject.getFcuUP());
                vals.put("fcu_min", quxianObject.getFcuDown());
                vals.put("dm_max", Integer.valueOf(quxianObject.getDmUP()));
                vals.put("dm_min", Integer.valueOf(quxianObject.getDmDown()));
                vals.put("bsfs", Integer.valueOf(quxianObject.isBensong() ? 1 : 0));
                // Written as a Boolean (1 or 0); queryQuxian reads it back.
                vals.put("sfxz", Boolean.valueOf(quxianObject.isXiuzheng()));
                db.insert("hty_cqqx", null, vals);
            }
            db.setTransactionSuccessful();
            // Cleared only once the transaction is marked successful, so the next getAllQuxian
            // rereads the new rows.
            cache = null;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getKey() {
        return "";
    }

    /**
     * Queries once and reuses the static cache until a save clears it. Rows whose qxbh starts with
     * W are excluded, and so are those starting with w, since SQLite's LIKE ignores ASCII case by
     * default. Rows come in ascending qxbh order.
     */
    public List getAllQuxian() {
        if (cache == null) {
          cache = queryQuxian("qxbh NOT LIKE 'W%'", null);
        }
        return cache;
    }

    public void addStartPoint(float startX, float x1, float y1, PreviewHost strokePath) {
        strokePath.lineTo(startX, 0.0f);
    }

    /**
     * Reads the table directly, bypassing the cache, so W-prefixed records are found too. Returns
     * the first row with that id or null; the cast holds because queryQuxian builds an ArrayList.
     */
    public QuxianObject findById(long id) {
        ArrayList<QuxianObject> r = (ArrayList<QuxianObject>) queryQuxian("id=?", new String[]{String.valueOf(id)});
        if (!r.isEmpty()) {
            return r.get(0);
        }
        return null;
    }

    /**
     * Scans the cached list, so W-prefixed codes never match, and returns the first hit in qxbh
     * order or null. Codes 0851, 0531 and 0532 also need matching isBensong flags; other codes
     * match on code alone. Example: code 0531 with isBensong true skips a 0531 record whose flag
     * is false.
     */
    public QuxianObject findMatchingQuxian(ZenleviaObject zenleviaObject) {
        List quxianObjectList = getAllQuxian();
        Iterator quxianIterator = quxianObjectList.iterator();
        while (quxianIterator.hasNext()) {
            QuxianObject quxianObject = (QuxianObject) quxianIterator.next();
            if (("0851".equals(zenleviaObject.getCeiqiangquxianbianhao()) || "0531".equals(zenleviaObject.getCeiqiangquxianbianhao()) || "0532".equals(zenleviaObject.getCeiqiangquxianbianhao())) ? zenleviaObject.isBensong() == quxianObject.isBensong() && quxianObject.getCode().equals(zenleviaObject.getCeiqiangquxianbianhao()) : quxianObject.getCode().equals(zenleviaObject.getCeiqiangquxianbianhao())) {
                return quxianObject;
            }
        }
        return null;
    }

    /**
     * Runs selection with its ? arguments, ordered by qxbh ascending; a null selection returns
     * every row. Each row becomes a new QuxianObject in a fresh list, which is empty when nothing
     * matches.
     */
    public List queryQuxian(String selection, String[] selectionArgs) {
        List<QuxianObject> quxianObjectList = new ArrayList<>();
        SQLiteDatabase db = CurveDatabaseHelper.getInstance().getReadableDatabase();
        Cursor query = db.query("hty_cqqx", null, selection, selectionArgs, null, null, "qxbh asc", null);
        while (query.moveToNext()) {
            QuxianObject quxianObject = new QuxianObject();
            quxianObject.setId(query.getLong(query.getColumnIndex("id")));
            quxianObject.setJcbz(query.getLong(query.getColumnIndex("jcbz")));
            quxianObject.setQuxiangmingcheng(query.getString(query.getColumnIndex("qx_name")));
            quxianObject.setCode(query.getString(query.getColumnIndex("qxbh")));
            quxianObject.setBzmc(query.getString(query.getColumnIndex("bzmc")));
            quxianObject.setBzbh(query.getString(query.getColumnIndex("bzbh")));
            quxianObject.setHuiguifangcheng(query.getInt(query.getColumnIndex("hgfc")));
            quxianObject.setTanhuaxiuzheng(query.getInt(query.getColumnIndex("thxz")));
            quxianObject.setA(query.getDouble(query.getColumnIndex("csa")));
            quxianObject.setB(query.getDouble(query.getColumnIndex("csb")));
            quxianObject.setC(query.getDouble(query.getColumnIndex("csc")));
            quxianObject.setK(query.getDouble(query.getColumnIndex("csk")));
            quxianObject.setFcuUP(query.getDouble(query.getColumnIndex("fcu_max")));
            quxianObject.setFcuDown(query.getDouble(query.getColumnIndex("fcu_min")));
            quxianObject.setDmUP(query.getInt(query.getColumnIndex("dm_max")));
            quxianObject.setDmDown(query.getInt(query.getColumnIndex("dm_min")));
            // Flags read as true only when the stored integer is exactly 1.
            quxianObject.setBensong(query.getInt(query.getColumnIndex("bsfs")) == 1);
            quxianObject.setXiuzheng(query.getInt(query.getColumnIndex("sfxz")) == 1);
            quxianObjectList.add(quxianObject);
        }
        if (!query.isClosed()) {
            query.close();
        }
        return quxianObjectList;
    }
}

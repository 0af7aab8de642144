/*
 * Finds a run of cells equal to 0 in a byte grid, then measures it and draws it. detectLine
 * returns {found flag, start column, start row, end column, end row}. computeLength,
 * computeThreshold and both drawing methods read indexes 1 to 4 of that array, with
 * InterpolationUtil.curveIndex as the width reference. All drawing shares one static Canvas,
 * Paint, Path, Rect and StringBuffer. So each draw call retargets the canvas first, and paint
 * settings carry over from one call to the next.
 */
package app.ixdatia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import app.session.AppApplication;
import app.util.DateUtil;

import java.math.BigDecimal;

public class CrackDrawer {
	
	/**
	 * Scratch rectangle used both for tick bounds and for measured text bounds, so each use
	 * overwrites the last.
	 */
	public static Rect tmpRect = new Rect();
	/**
	 * Pointed at the caller's bitmap by setBitmap at the start of each drawing method.
	 */
	public static Canvas canvas = null;
	public static StringBuffer textBuffer = new StringBuffer();
	public static Path path = new Path();
	/**
	 * Text size, colour, stroke width and alignment set here by one method remain for the next.
	 */
	public static Paint paint ;
	/**
	 * Thickness in pixels of the ruler bar and ticks. barHeight is the tick length, and labels sit
	 * barHeight * 2 below the ruler top.
	 */
	public static int barWidth = 3 ;
	public static int barHeight = 20 ;
	static {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL) ;
		paint.setColor(Color.BLUE) ;
		paint.setAntiAlias(true) ;
		canvas = new Canvas();
	}
	
	
	/**
	 * Flag 0 means no zero cell was found, and the input point is echoed back unclamped. Flag 1
	 * means a segment from the chosen zero cell in the clamped probe row to the best right end
	 * found above or below it.
	 */
	public static int[] detectLine(byte[][] sourceData, int startCol, int startRow) {
		int scanHeight = sourceData.length  ;
		int row = startRow ;
		// Keeps the probe row 100 rows from both edges; with fewer than 200 rows the lower bound
		// of 100 wins.
		if (row > scanHeight - 100) {
			row = scanHeight - 100 ;
		}
		if (row < 100) {
			row = 100 ;
		}
		int minCol = -1 ;
		// A negative startCol fails the i >= 0 test at once and finds nothing.
		if (startCol <= 0) {
			byte[] drawData = sourceData[row] ;
			for (int i=startCol; i<drawData.length && i>=0; i++) {
				if (drawData[i] == 0) {
					minCol = i ;
					break ;
				}
			}
		} else if (sourceData[row][startCol] == -1) {
			// Takes the leftmost zero among the 50 cells left of the start. If one is found, the
			// walk continues left over zeros and other values until a -1 cell.
			byte[] drawData = sourceData[row] ;
			int k = 50 ;
			int i = startCol ;
			for (; k>0 && i>=0; i--) {
				k-- ;
				if (drawData[i] == 0) {
					minCol = i ;
				}
			}
			if (minCol != -1) {
				// 从上次停止的位置继续向左扫描
				for (; i>=0; i--) {
					if (drawData[i] == 0) {
						minCol = i ;
						continue ;
					}
					if (drawData[i] == -1) {
						break ;
					}
				}
			}
			// No zero to the left, so the first zero within 50 cells to the right is used.
			if (minCol == -1) {
				k = 50 ;
				for (int j=startCol; k>0 && j<drawData.length ; j++) {
					k-- ;
					if (drawData[j] == 0) {
						minCol = j ;
						break ;
					}
				}
			}
		} else {
			// Walks left to the nearest -1, keeping the leftmost zero passed; other non-zero
			// values do not end the walk.
			byte[] drawData = sourceData[row] ;
			for (int i=startCol; i>=0; i--) {
				if (drawData[i] == 0) {
					minCol = i ;
					continue ;
				}
				if (drawData[i] == -1) {
					break ;
				}
			}
		}
		if (minCol == -1) {
			// With startCol 0 the grid centre is echoed instead, e.g. 400 rows of 600 columns give
			// column 300, row 200.
			if (startCol == 0) {
				startCol = sourceData[0].length / 2 ;
				startRow = sourceData.length / 2 ;
			}
			return new int[]{0, startCol, startRow, startCol, startRow} ;	// 直接返回给定的坐标
		}
		// The probe row's right boundary gives the first end point and the squared width r that a
		// later end point must beat.
		int endCol = scanRow(sourceData[row], minCol, 1) ;	// 1是累加 -1是累减
		int lineWidth = endCol - minCol ;
		int centerCol = lineWidth / 2 + minCol ;
		double r = Math.pow(lineWidth, 2) ;
		int endRow = row ;
		// 向上扫描
		int cCol = centerCol ;
		int z = 0 ;
		// cCol is re-centred on each row's run so it follows a slanted run. A row wins when the
		// squared distance from (minCol, row) to its right boundary is below r: width 200 gives r
		// = 40000, and a boundary 190 columns out three rows up gives 36109, which wins. Fifty
		// rows in a row without a win end the walk.
		for (int i=1; z<50; i++) {
			int cScanRow = row - i ;
			if (cScanRow < 0) {
				break ;
			}
			byte[] rowData = sourceData[cScanRow] ;
			int left = scanRow(rowData, cCol, -1) ;	// 1是累加 -1是累减
			int right = scanRow(rowData, cCol, 1) ;	// 1是累加 -1是累减
			cCol = (right - left) / 2 + left ;
			double newR = Math.pow(right - minCol, 2) + Math.pow(i, 2) ;
			if (newR < r) {
				endRow = cScanRow ;
				z = 0 ;
				r = newR ;
				endCol = right ;
			} else {
				z++ ;
			}
		}
		// 向下扫描
		cCol = centerCol ;
		z = 0 ;
		for (int i=1; z<50; i++) {
			int cScanRow = row + i ;
			if (cScanRow >= scanHeight) {
				break ;
			}
			byte[] rowData = sourceData[cScanRow] ;
			int left = scanRow(rowData, cCol, -1) ;	// 1是累加 -1是累减
			int right = scanRow(rowData, cCol, 1) ;	// 1是累加 -1是累减
			cCol = (right - left) / 2 + left ;
			double newR = Math.pow(right - minCol, 2) + Math.pow(i, 2) ;
			if (newR < r) {
				z = 0 ;
				endRow = cScanRow ;
				r = newR ;
				endCol = right ;
			} else {
				z++ ;
			}
		}
		return new int[]{1, minCol, row, endCol, endRow} ;
	}
	/**
	 * 沿一行扫描到线段的边界, 跨过不超过5个像素的间断
	 * @param rowData 一行的数据
	 * @param startX 起始列
	 * @param add 1是累加 -1是累减
	 * @return
	 */
	public static int scanRow(byte[] rowData, int startX, int add) {
		int i = startX ;
		// Reaching index 0 or the last index returns that index directly, so scanning left from 0
		// returns -1.
		do {
			i += add ;
			if (i <= 0 || i >= rowData.length - 1) {
				return i ;
			}
		} while (rowData[i] != -1) ;
		// Looks up to five cells past the -1 cell. A 0 there restarts the scan from that 0;
		// otherwise k falls back to i and that -1 cell is the boundary.
		int k = i + add ;
		int c = 0 ;
		while (true) {
			if (k <= 0 || k >= rowData.length - 1 || c >= 5) {
				k = i ;
				break ;
			}
			if (rowData[k] == 0) {
				break ;
			}
			k += add ;
			c++ ;
		}
		if (i == k) {
			return i ;
		}
		return scanRow(rowData, k, add) ;
	}
	
	/**
	 * 将测量的长度,以及每一个刻度在图片上标记出来
	 * @param lineData 标记线
	 * @param overlay 覆盖图片
	 * @param value 测量出来的裂缝长度
	 * @return
	 */
	public static Bitmap drawMeasureInfo(Resources res, int[] lineData, Bitmap overlay, CkyZenleviaObject zenleviaObject, double value) {
		// Draws onto overlay itself, which is also the return value.
		canvas.setBitmap(overlay) ;
		
		paint.setTextSize(40) ;
		paint.setColor(Color.BLUE);
		textBuffer.setLength(0) ;
		// The number defaults to an empty string when null; the name part is added only when
		// DateUtil.isNotEmpty accepts it.
		textBuffer.append(res.getString(R.string.cky_gj_view_gjbh)).append(null == zenleviaObject.getGjbh()?"":zenleviaObject.getGjbh()) ;
		if (DateUtil.isNotEmpty(zenleviaObject.getGjmc())) {
			textBuffer.append("    ").append(res.getString(R.string.cky_gj_view_gjmc))
			.append(zenleviaObject.getGjmc());
		}
		canvas.drawText(textBuffer.toString(), 20, 90, paint) ;
		
		textBuffer.setLength(0) ;
		// Both numbers are zero-padded. The second is 1 when the crack count is 0, otherwise the
		// last CrackObject's getCds() plus 1.
		textBuffer.append(res.getString(R.string.cky_gj_view_cd_lfbh, CrackDrawer.padNumber(zenleviaObject.getCrackCount())))
		.append("    ").append(res.getString(R.string.cky_gj_view_cdbh)).append(CrackDrawer.padNumber(zenleviaObject.getCrackCount() == 0?1:((CrackObject) zenleviaObject.getCracks().get(zenleviaObject.getCracks().size() - 1)).getCds()+1));
		canvas.drawText(textBuffer.toString(), 20, 150, paint) ;
		
		// mode is -1 when the end point is above the start point, flipping the vertical offsets of
		// both arrowheads.
		int mode = lineData[4] - lineData[2] < 0 ? -1 : 1 ;	// 模式
		int lineColor = Color.BLUE ;
		
		double dif = Math.abs(lineData[3] - lineData[1]) ;
		double height =  Math.abs(lineData[4] - lineData[2]) ;
		// a is the angle from vertical in degrees, set to 90 when the vertical span is 0 to avoid
		// dividing by zero.
		double a = (int)height == 0?90:Math.toDegrees(Math.atan(dif / height));
		// (h, w) and (h2, w2) are 100-pixel offsets at a - 15 and a + 15 degrees from vertical,
		// making a 30-degree arrowhead. For a horizontal segment, h and h2 are about 96.6, w about
		// 25.9 and w2 about -25.9.
		float h = (float)Math.sin(Math.toRadians(a-15)) * 100 ;		// 手动设置长度
		float w = (float)Math.cos(Math.toRadians(a-15)) * 100 ;		// 手动设置长度
		float h2 = (float)Math.cos(Math.toRadians(90 - a-15)) * 100 ;		// 手动设置长度
		float w2 = (float)Math.sin(Math.toRadians(90 - a-15)) * 100 ;		// 手动设置长度
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		path.reset() ;						// 清空path
		
		path.moveTo(lineData[1], lineData[2]) ;
		path.lineTo(lineData[1] - h, lineData[2] - mode*w) ;
		path.lineTo(lineData[1] - h2, lineData[2] - mode*w2) ;
		path.close();					// 封闭
		canvas.drawPath(path, paint);	// 绘制

		// path was not reset, so this fills the first triangle again along with the mirrored one
		// at the end point.
		path.moveTo(lineData[3], lineData[4]) ;
		path.lineTo(lineData[3] + h, lineData[4] + mode * w) ;
		path.lineTo(lineData[3] + h2, lineData[4] + mode * w2) ;
		path.close() ;
		canvas.drawPath(path, paint) ;
		// 绘制裂缝长度
		paint.setTextSize(90) ;
		paint.setColor(Color.RED) ;
		canvas.drawText(String.format("%.2fmm", value), overlay.getWidth() / 2 + 100, overlay.getHeight() / 2 + 200, paint) ;
		
		// 绘制刻度
		// 判断刻度尺寸是否为0
		// 如果是则不绘制刻度尺寸
		if (0 == Integer.parseInt(new BigDecimal(InterpolationUtil.buffer[2]).setScale(0, BigDecimal.ROUND_HALF_UP).toString()))
		{
			// The ruler is drawn only when buffer[2] rounds half-up to a non-zero integer.
			return overlay;
		}
		int scaleTop = canvas.getHeight() / 2 + 10 ;
		int width = canvas.getWidth() / 2 ;
		paint.setColor(Color.RED);
		paint.setTextSize(50);
		paint.setTextAlign(Paint.Align.CENTER) ;
		// 绘制中心刻度
		tmpRect.set(width, scaleTop, width + barWidth, scaleTop + barHeight) ;
		canvas.drawRect(tmpRect, paint) ;
		// Text bounds go into tmpRect so the label baseline sits its own height below the tick.
		paint.getTextBounds("5", 0, 1, tmpRect) ;
		canvas.drawText("5", width, scaleTop + barHeight * 2 + tmpRect.height(), paint) ;
		// Each pass halves the rounded span buffer[i + 4] and puts ticks that far either side of
		// centre, labelled 4 - i and i + 6. Five passes label 0 to 10; a span of 201 gives ticks
		// 100 pixels out.
		for (int i = 0; i < 5; ++i)
		{
			// 根据刻度尺的宽度，计算两个刻度之间的距离
			int half = (new BigDecimal(InterpolationUtil.buffer[i + 4]).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() ) / 2 ;
			int left = width - half ;
			int right = half + width ;
			// Joining bar for this tick pair; wider pairs overdraw narrower ones.
			tmpRect.set(left, scaleTop, right, scaleTop + barWidth) ;
			canvas.drawRect(tmpRect, paint);
			// 从左边依次绘制刻度
			tmpRect.set(left, scaleTop, left + barWidth, scaleTop + barHeight) ;
			canvas.drawRect(tmpRect, paint);
			String valueStr = String.valueOf(4 - i) ;
			paint.getTextBounds(valueStr, 0, valueStr.length(), tmpRect) ;
			canvas.drawText(valueStr, left, scaleTop + barHeight * 2 + tmpRect.height(), paint);
			// 从右边依次绘制刻度
			tmpRect.set(right, scaleTop, right + barWidth, scaleTop + barHeight) ;
			canvas.drawRect(tmpRect, paint) ;
			String valueStr2 = String.valueOf(i + 6) ;
			paint.getTextBounds(valueStr2, 0, valueStr2.length(), tmpRect) ;
			canvas.drawText(valueStr2, right, scaleTop + barHeight * 2 + tmpRect.height(), paint);
			String valueStr3 = String.valueOf(i + 6) + " " + right ;
			paint.getTextBounds(valueStr3, 0, valueStr3.length(), tmpRect) ;
		}
		// The paint is shared, so centring would otherwise persist into later text.
		paint.setTextAlign(Paint.Align.LEFT) ;
		
		return overlay ;
	}

    /**
     * 计算裂缝的长度
     * @param lineData detectLine 返回的线段数据
     * @param scanEndRow
     * @param scanStartRow
     * @return
     */
    public static double computeLength(int[] lineData, int scanEndRow, int scanStartRow) {
    	// 计算扫描线段的长度
    	double length = Math.abs(lineData[3] - lineData[1]) ;
    	// Only the horizontal span gets edge compensation; the vertical span joins afterwards as a
    	// hypotenuse.
    	double height = Math.abs(lineData[4] - lineData[2]) ;
    	// The branches below take the start column as not right of the end column.
    	int center = InterpolationUtil.curveIndex / 2 ;
    	// With curveIndex 1000 (centre 500, threshold 60), columns 600 to 800 give 200 + (300 -
    	// 60) / 90, about 202.67.
    	if (lineData[1] > center) {
    		double range = lineData[3] - center ;
    		length = edgeOffset(range) + length ;
    	} else if (lineData[3] < center) {
    		double range = center - lineData[1] ;
    		length = edgeOffset(range) + length ;
    	}else {
    		// A segment crossing the centre is split into two halves, each compensated for its own
    		// distance.
    		double range1 = center - lineData[1] ;
    		double range2 = lineData[3] - center ;
    		length = (edgeOffset(range1) + range1) + (edgeOffset(range2) + range2) ;
    	}
    	length = Math.sqrt(Math.pow(length, 2) + Math.pow(height, 2)) ;
    	// 按行差进行比例修正
    	length += (scanEndRow - scanStartRow) * 0.0004 * length ;
        // With a 100-row difference the factor is 1.04, so 202.67 becomes about 210.77 before
        // rounding half-up to two decimals.
        BigDecimal bigDecimal = new BigDecimal(length); 
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 距中心超过 6% 宽度的部分按 1/90 进行补偿
     * @param distance 距中心的距离
     * @return
     */
    public static double edgeOffset(double distance) {
    	int maxLength = InterpolationUtil.curveIndex ;
    	// Example: curveIndex 1000 and distance 150 give (150 - 60) / 90 = 1.
    	if (distance < maxLength * 0.06) {
    		return 0 ;
    	}
    	return (distance - maxLength * 0.06) / 90 ;
    }
    
	/**
	 * Left-pads with zeros to at least three characters; 7 becomes 007 and 1234 is unchanged.
	 */
	public static String padNumber(int bh) {
		String numberStr = String.valueOf(bh) ;
		while (numberStr.length() < 3) {
			numberStr = "0" + numberStr ;
		}
		return numberStr ;
	}

    /**
     * Bands length by its share of curveIndex into a base of 95 down to 60, then adds 5 for
     * threshold level "0" and subtracts 5 for "2". Length 450 with curveIndex 1000 gives 85, or 90
     * at level "0".
     */
    public static int computeThreshold(double length) {
		// A negative length matches no band and keeps this 80.
		int v = 80 ;
		if (length >= InterpolationUtil.curveIndex * 0.8) {
			v = 95 ;
		} else if (length >= InterpolationUtil.curveIndex * 0.6) {
			v = 90 ;
		} else if (length >= InterpolationUtil.curveIndex * 0.4) {
			v = 85 ;
		} else if (length >= InterpolationUtil.curveIndex * 0.2) {
			v = 80 ;
		} else if (length >= InterpolationUtil.curveIndex * 0.1) {
			v = 75 ;
		} else if (length >= InterpolationUtil.curveIndex * 0.05) {
			v = 70 ;
		} else if (length >= 0) {
			v = 60 ;
		}
		if ("0".equals(AppApplication.getAppConfig().getThresholdLevel())) {
			v += 5 ;
		} else if ("2".equals(AppApplication.getAppConfig().getThresholdLevel())) {
			v -= 5 ;
		}
		return v ;
	}
	
	/**
	 * Draws the arrowheads as drawMeasureInfo does. It then adds a 120-pixel cross at the canvas
	 * centre and a full-height red line at the segment's horizontal midpoint.
	 */
	public static Bitmap drawCrackOverlay(int[] lineData, Bitmap overlay) {
		canvas.setBitmap(overlay);
		
		int mode = lineData[4] - lineData[2] < 0 ? -1 : 1 ;	// 模式
		int lineColor = Color.BLUE ;
		double dif = Math.abs(lineData[3] - lineData[1]) ;
		double height =  Math.abs(lineData[4] - lineData[2]) ;
		double a = (int)height == 0?90:Math.toDegrees(Math.atan(dif / height));
		float h = (float)Math.sin(Math.toRadians(a-15)) * 100 ;		// 手动设置长度
		float w = (float)Math.cos(Math.toRadians(a-15)) * 100 ;		// 手动设置长度
		float h2 = (float)Math.cos(Math.toRadians(90 - a-15)) * 100 ;		// 手动设置长度
		float w2 = (float)Math.sin(Math.toRadians(90 - a-15)) * 100 ;		// 手动设置长度
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		path.reset() ;						// 清空path
		path.moveTo(lineData[1], lineData[2]) ;
		path.lineTo(lineData[1] - h, lineData[2] - mode * w) ;
		path.lineTo(lineData[1] - h2, lineData[2] - mode * w2) ;
		path.close();						// 封闭
		canvas.drawPath(path, paint);		// 绘制
		path.moveTo(lineData[3], lineData[4]) ;
		path.lineTo(lineData[3] + h, lineData[4] + mode * w) ;
		path.lineTo(lineData[3] + h2, lineData[4] + mode * w2) ;
		path.close();						// 封闭
		canvas.drawPath(path, paint);		// 绘制
		paint.setTextSize(100) ;
		paint.setColor(Color.BLUE);
		// Stroke width 5 stays on the shared paint after this call.
		paint.setStrokeWidth(5) ;
		
		canvas.drawLine(canvas.getWidth() / 2 -60, canvas.getHeight() / 2, canvas.getWidth() / 2  + 60, canvas.getHeight() / 2, paint) ;
		canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() / 2 -60, canvas.getWidth() / 2, canvas.getHeight() / 2  + 60, paint) ;
		// 绘制平均线
		paint.setColor(Color.RED) ;
		// Midpoint of the horizontal span, e.g. columns 300 to 500 give 400.
		float avg = (float) dif / 2 + lineData[1] ;
		canvas.drawLine(avg, 0, avg, canvas.getHeight(), paint) ;
		
		return overlay ;
	}

}

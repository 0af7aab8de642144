/*
 * Draws a circular gauge. Text labels go at the top-left. An optional message and a vertical fill
 * bar go on the right. Thickness and mode labels go along the bottom. A disc is split into eight
 * 45° sectors, one of which can be highlighted, with an arrow bitmap on each side and text in the
 * centre. Callers set state through the public fields and setters, and onDraw reads it all on each
 * pass. No setter calls invalidate, so a change shows only on the next redraw the caller triggers.
 */
package com.dorbeza.lrapp.lby.activity;

import app.format.ApiService;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.langrui.pms.R;

import app.util.DensityUtil;

public class LbyChartView extends View{

	public String componentNo; // 杆件号
	public int measurePointNumber = 1; // 测点号

	/**
	 * Only stored and returned by setCqh/getCqh; onDraw does not read it.
	 */
	public int effectiveThickness = 1;
	/**
	 * Null is drawn as "---".
	 */
	public Integer thicknessValue = null; // 有效厚度
	public String centerText = ""; // 中央

	/**
	 * Scale of 0 to 1000; only values strictly between 0 and 1000 draw the inner fill of the bar.
	 */
	public int fillLevel = 0;
	/**
	 * 1 to 8 highlight one sector; 9 shows the focus image and turns all four arrows red; any
	 * other value highlights nothing.
	 */
	public int sectorPosition = 0; // 位置
	public int verticalOffset = 0; // Y位置

	/**
	 * Null is drawn as the 手动 mode label, and the value "手动" also hides the thickness number.
	 */
	public String displayMode = null; // 模式

	public int primaryColor = 0; // 蓝色
	public int accentColor = 0;

	public int arrowHeight = 0;

	public Bitmap blueArrow = null;

	public Bitmap redArrow = null;

	public Bitmap focusImage = null;

	public Paint paint = new Paint();

	/**
	 * The four rects are created once in the constructor and reset on each draw, so onDraw
	 * allocates none.
	 */
	public Rect barRect = null;

	public Rect fillRect = null;

	public Rect textBounds = null;

	public RectF arcRect =null;

	/**
	 * Only a non-blank message makes onDraw draw the message text and the bar.
	 */
	public String message = null;

	public LbyChartView(Context context, AttributeSet attr) {
		super(context, attr);

		// Attribute index 0 of the styleable array is read as the hide-labels flag.
		TypedArray typedArray = context.obtainStyledAttributes(attr, ApiService.styleable);

		hideLabels = typedArray.getBoolean(0, false); // 是否隐藏文字
		// 获取资源图片
		blueArrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_blue);
		redArrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_red);
		focusImage = BitmapFactory.decodeResource(getResources(), R.drawable.lby_caiyang_focus);

		primaryColor = getContext().getResources().getColor(R.color.blue); // 深蓝色
		accentColor = getContext().getResources().getColor(R.color.gcListColor);
		// 蓝色箭头间隔
		int arrowWidth = blueArrow.getWidth(); // 图片宽度
		// The blue arrow's height sets how far above the vertical centre the bar ends.
		arrowHeight = blueArrow.getHeight(); // 图片高度
		// 创建矩阵
		barRect = new Rect();
		fillRect = new Rect();
		textBounds = new Rect();
		arcRect = new RectF();
	}

	/**
	 * 重写onDraw()方法，绘制UI
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int canvasW = this.getWidth();
		int canvasH = this.getHeight();
		int centerX = canvasW/2;
		int centerY = canvasH/2;

		// The top padding serves as the margin for every label, the bar and the bottom line.
		int distance = getPaddingTop();

		paint.reset();
		paint.setColor(accentColor);
		paint.setStrokeWidth(5F);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtil.dpToPx(getContext(), 30));
		paint.getTextBounds("", 0, 0, textBounds);
		// 隐藏构建
		if (!hideLabels){
			// 绘制第一行
			String componentNoText = "构件号："+componentNo;
			// Each label line gets its baseline from DensityUtil.textBaseline. The second line
			// passes the first line's baseline, so it stacks below it.
			int currentY = DensityUtil.textBaseline(paint, distance);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(componentNoText, distance, currentY, paint);

			// 绘制第二行
			String measurePointNumberText = "测点号："+measurePointNumber;
			currentY = DensityUtil.textBaseline(paint, currentY);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(measurePointNumberText, distance, currentY, paint);
		}

		if(message!=null && message.trim().length()>0){
			//绘制message
			paint.setColor(accentColor);
			paint.setTextAlign(Paint.Align.LEFT);
			// Right-aligns the message by hand with a 20 px gap. For example, with a width of 1080
			// and text 200 px wide, it starts at x = 860.
			float messageTextX = canvasW-paint.measureText(message)-20;
			int messageTextY = DensityUtil.textBaseline(paint, distance);
			canvas.drawText(message, messageTextX, messageTextY, paint);
			// 蓝色色块
			paint.setColor(primaryColor);
			paint.setStrokeWidth(2F);
			// The bar is 50 px wide, inset from the right edge by the margin, and runs down to
			// centerY minus the arrow height.
			int left = canvasW-distance-50;
			int top = DensityUtil.textBaseline(paint, distance)+textBounds.height()+distance;
			int right = canvasW-distance;
			int bottom = centerY-arrowHeight;
			// 产生size可视域,确定能够产生内容的区域大小
			barRect.set(left,top,right,bottom); // 设置属性rect目标矩阵
			paint.setStyle(Paint.Style.STROKE); // 画笔显示为边线，只替换部分内容
			canvas.drawRect(barRect, paint); // 绘制矩形
			paint.setStyle(Paint.Style.FILL); // 画笔填充，原始内容全部被替换
			if(fillLevel>0 && fillLevel<1000){

				// Integer math moves the top down by h - h*(1000-fillLevel)/1000. For h=400 and
				// fillLevel=250, that is 400-300=100, which leaves a 300 px fill at the bottom of
				// the bar.
				top += barRect.height()-barRect.height()*(1000-fillLevel)/1000;
				bottom = centerY-arrowHeight;

				fillRect.set(left,top,right,bottom);
				canvas.drawRect(fillRect, paint); // 绘制矩形

			}
			paint.setColor(primaryColor); // 画笔深蓝色
		}
		// Manual mode shows "---" without clearing the stored value.
		Integer shownThickness = thicknessValue;
		if("手动".equals(displayMode)){
			shownThickness = null;
		}
		paint.setTextSize(DensityUtil.dpToPx(getContext(), 30));
		// The label's bounds place it one text height plus a margin above the bottom line.
		paint.getTextBounds("有效厚度值", 0, "有效厚度值".length(), textBounds);

		// 有效厚度模式
		if(!hideLabels){
			// 绘制第一行文字 有效厚度值
			paint.setColor(accentColor);
			canvas.drawText("有效厚度值", distance, canvasH-distance-textBounds.height()-distance, paint);
			paint.setColor(primaryColor);
			// The width of the first two characters gives an x anchor. "mm" is left-aligned from
			// it and the value is right-aligned to it, so the two meet there.
			paint.getTextBounds("有效", 0, 2, textBounds);
			// 绘制单位
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("mm", textBounds.width()+distance, canvasH-distance, paint);

			// 绘制有效厚度值
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText((shownThickness==null?"---":shownThickness.toString()), textBounds.width()+distance, canvasH-distance, paint);
		}
		// 绘制模式 手动
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(accentColor);
		// Right-aligned at the bottom-right corner; a null mode reads 手动模式.
		canvas.drawText(new StringBuilder().append(displayMode!=null?displayMode:"手动").append("模式").toString(), canvasW-distance, canvasH-distance, paint);
		// 绘制圆形
		paint.setColor(primaryColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		// 圆形半径
		int circleRadius = (canvasW>canvasH?canvasH:canvasW)-(blueArrow.getWidth()+20)*2;
		circleRadius /= 2;
		// 将画布坐标系移到画布中央
		canvas.translate(centerX, centerY);
		paint.setStrokeWidth(10);

		paint.setColor(primaryColor);
		// Draws four diameters at 0°, 45°, 90° and 135°, alternating thick and thin strokes. The
		// rotate(-135) then brings the axes back to their start.
		canvas.drawLine(-circleRadius, 0, circleRadius, 0, paint);

		paint.setStrokeWidth(3);
		canvas.rotate(45);
		canvas.drawLine(-circleRadius, 0, circleRadius, 0, paint);

		paint.setStrokeWidth(10);
		canvas.rotate(45);
		canvas.drawLine(-circleRadius, 0, circleRadius, 0, paint);

		paint.setStrokeWidth(3);
		canvas.rotate(45);
		canvas.drawLine(-circleRadius, 0, circleRadius, 0, paint);

		canvas.rotate(-135);

		paint.setStyle(Paint.Style.FILL);

		// 绘制圆形指示扇区,单位45度（使用本次绘制设定的区域）
		arcRect.set(-circleRadius, -circleRadius, circleRadius, circleRadius);
		// For example, sector 3 maps to angle 0 and sweeps from -22.5° to 22.5°, while 0 and 9
		// draw no sector.
		if(sectorPosition > 0 && sectorPosition < 9){
			// Sector k is centred on sectorAngles[k-1], measured clockwise from the positive x
			// axis, so 1 is at the top and 3 on the right. arcRect holds the bounds of the
			// current radius. The white circle drawn next covers the
			// inner third.
			canvas.drawArc(arcRect,sectorAngles[sectorPosition-1] - 22.5f, 45, true, paint);
		}
		// 绘制中心白色圆
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(0, 0, circleRadius/3, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(primaryColor); // 画笔深蓝色

		paint.setStrokeWidth(10);
		// Draws rings at r, 2r/3 and r/3. The integer division runs first, so r=460 gives
		// 153*2=306 for the middle ring.
		canvas.drawCircle(0, 0, circleRadius, paint);

		paint.setStrokeWidth(2);
		canvas.drawCircle(0, 0, circleRadius/3*2, paint);

		paint.setStrokeWidth(10);
		canvas.drawCircle(0, 0, circleRadius/3, paint);

		verticalOffset = -verticalOffset;

		//绘制箭头
		canvas.drawBitmap(sectorPosition==6||sectorPosition==7||sectorPosition==8||sectorPosition==9?redArrow:blueArrow, -circleRadius-blueArrow.getWidth(), -blueArrow.getHeight()/2, null);
		canvas.rotate(90);
		canvas.drawBitmap(sectorPosition==8||sectorPosition==1||sectorPosition==2||sectorPosition==9?redArrow:blueArrow, -circleRadius-blueArrow.getWidth(), -blueArrow.getHeight()/2, null);
		canvas.rotate(90);
		canvas.drawBitmap(sectorPosition==2||sectorPosition==3||sectorPosition==4||sectorPosition==9?redArrow:blueArrow, -circleRadius-blueArrow.getWidth(), -blueArrow.getHeight()/2, null);
		canvas.rotate(90);
		canvas.drawBitmap(sectorPosition==4||sectorPosition==5||sectorPosition==6||sectorPosition==9?redArrow:blueArrow, -circleRadius-blueArrow.getWidth(), -blueArrow.getHeight()/2, null);
		// The fourth 90° turn completes 360°, so the centre text is drawn unrotated.
		canvas.rotate(90);

		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);

		// 平移原点,默认到画笔中央
		canvas.translate(0, 0);

		paint.setColor(primaryColor);
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(primaryColor);
		// The radial shader stays on the paint for the centre text drawn next; it is cleared only
		// by paint.reset at the start of the next draw.
		if (sectorPosition == 9){
			// 蓝色渐变色
			Shader topShader = new RadialGradient(0, 0, circleRadius/3, primaryColor, Color.BLACK, Shader.TileMode.MIRROR);
			paint.setShader(topShader);
			canvas.drawBitmap(focusImage, -focusImage.getWidth() / 2, -focusImage.getHeight() / 2, paint);
			paint.setColor(Color.BLACK);
		}

		// 绘制文字 居中
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtil.dpToPx(getContext(), 40));
		paint.getTextBounds(centerText, 0, centerText.length(), textBounds);
		// Centred horizontally on the origin, with the baseline half a text height below it.
		canvas.drawText(centerText, 0, textBounds.height()/2, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 不执行任何操作
	 * @param signal 信号
	 */
	public void setSignal(int signal) {}

	/**
	 * 设定 红色箭头图片
	 * @param red 红色箭头图片
	 */
	public void setRed(Bitmap red) {
		this.redArrow = red;
	}

	/**
	 * 获取 红色箭头图片
	 * @return red 红色箭头图片
	 */
	public Bitmap getRed() {
		return redArrow;
	}

	/**
	 * 设置 构件号
	 * @param componentNo 构件号
	 */
	public void setGjbh(String componentNo) {
		this.componentNo = componentNo;
	}

	/**
	 * 设置 测点号
	 * @param measurePointNumber 测点号
	 */
	public void setCdh(int measurePointNumber) {
		this.measurePointNumber = measurePointNumber;
	}

	/**
	 * 获取 测点号
	 * @return measurePointNumber 测点号
	 */
	public int getCdh() {
		return measurePointNumber;
	}

	/**
	 * 不执行任何操作
	 * @param _wtbh 编号
	 */
	public void setWtbh(String _wtbh) {}

	/**
	 * 不执行任何操作
	 * @param _gcmc 名称
	 */
	public void setGcmc(String _gcmc) {}

	/**
	 * 设置 消息信息
	 * @param message 信息
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 设置 有效厚度值
	 *
	 * @param thicknessValue
	 *            - 有效厚度值
	 */
	public void setYxhdStr(Integer thicknessValue) {
		this.thicknessValue = thicknessValue;
	}

	/**
	 * 设置 当前厚度
	 *
	 * @param centerText
	 *            - 当前厚度
	 */
	public void setDqhdStr(String centerText) {
		this.centerText = centerText;
	}

	/**
	 * 设置 厚度进度
	 *
	 * @param fillLevel
	 *            - 当前厚度进度
	 */
	public void setDqhd(int fillLevel) {
		this.fillLevel = fillLevel;
	}

	/**
	 * Stored only; nothing in onDraw uses this value.
	 */
	public void setCqh(int effectiveThickness) {
		this.effectiveThickness = effectiveThickness;
	}

	public int getCqh() {
		return effectiveThickness;
	}

	/**
	 * 获取 当前厚度
	 * @return value 当前厚度
	 */
	public String getDqhdStr() {
		return centerText;
	}
	/**
	 * 获取 有效厚度值
	 * @return 有效厚度值
	 */
	public Integer getYxhdStr() {
		return thicknessValue;
	}

	/**
	 * 获取 消息
	 * @return message 消息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置 箭头位置
	 *
	 * @param position_x
	 *            - 箭头在圆盘上的位置，1-8 为扇区位置，9 为圆心位置
	 */
	public void setPosition_x(int position_x) {
		// Values outside 1 to 9 draw no sector and leave every arrow blue.
		this.sectorPosition = position_x;
	}

	/**
	 *  设定 Y轴 箭头
	 * @param position_y
	 */
	public void setPosition_y(int position_y) {
		this.verticalOffset = position_y;
	}

	/**
	 * 设置 模式
	 * @param mode 模式
	 */
	public void setClfs(String mode) {
		this.displayMode = mode;
	}

	/**
	 * Set once from the layout attribute. It hides the two top lines and the bottom thickness
	 * labels, but the message, bar, mode label and disc are still drawn.
	 */
	public boolean hideLabels;
	/**
	 * Degrees, clockwise from the positive x axis, indexed by sector number minus one.
	 */
	public static final float [] sectorAngles = {270,315,0,45,90,135,180,225};
}

/*
 * Lets the user drag, pinch-resize and rotate an image inside a RelativeLayout parent by touch. A
 * posted task waits until the view is attached, then installs a touch listener that rewrites the
 * view's RelativeLayout margins, width and height on each event. Down and pointer-down events
 * store a baseline in fields: touch offset, size, finger gap and angle. Move events measure
 * against that baseline, and mode decides whether they drag or zoom.
 */
package com.mimelor.princessmakeupspasalon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomImageView extends ImageView {
	RelativeLayout rlface, layBg;
	RelativeLayout.LayoutParams layoutParams_cus;
	/**
	 * mode decides what ACTION_MOVE does: DRAG moves the margins, ZOOM resizes and rotates, and
	 * NONE changes nothing.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	/**
	 * Height, width, finger gap and finger angle are taken when a gesture starts, and moves are
	 * measured against them.
	 */
	float h1 = 0, w1 = 0, d1 = 0, drotation;
	/**
	 * basex and basey are the raw touch point minus the margins at gesture start, so a move that
	 * sets margin = raw - base keeps the grabbed spot under the finger.
	 */
	int basex, basey, pivx, pivy;
	RelativeLayout imgsnap;
	int id;
	double delta_x;
	double delta_y;
	/**
	 * A pinch is applied only while the new height stays above this many pixels.
	 */
	int size_cus = 20;
	boolean onetime = false;
	Context mcntxt;

	public CustomImageView(Context context) {
		super(context);
		mcntxt = context;
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcntxt = context;
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcntxt = context;
		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	public void init() {
		// Posting defers setup until the view has a parent; the cast to RelativeLayout sits
		// outside the listener's try, so another parent type throws here.
		post(new Runnable() {

			@Override
			public void run() {
				layBg = (RelativeLayout) getParent();
				CustomImageView.this
						.setOnTouchListener(new OnTouchListener() {
							@SuppressWarnings("deprecation")
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Log.e("", "imageView in");
								id = v.getId();
								try {

									// A cast failure here, or any other exception in the handler,
									// is caught below and only printed.
									layoutParams_cus = (RelativeLayout.LayoutParams) getLayoutParams();
									Log.e("", "" + v.getId());
									delta_x = 0;
									delta_y = 0;
									switch (event.getAction() & MotionEvent.ACTION_MASK) {

									case MotionEvent.ACTION_DOWN:
										// Example: raw x 300 with leftMargin 100 gives basex 200,
										// so a later move to raw x 350 sets leftMargin to 150.
										basex = (int) (event.getRawX() - layoutParams_cus.leftMargin);
										basey = (int) (event.getRawY() - layoutParams_cus.topMargin);
										if (event.getPointerCount() == 1)
											mode = DRAG;
										h1 = getHeight();
										w1 = getWidth();
										if (event.getPointerCount() == 2) {
											float x = event.getX(0)
													- event.getX(1);
											float y = event.getY(0)
													- event.getY(1);
											// The gap is the straight-line distance between the
											// two pointers: offsets of 30 and 40 give 50.
											d1 = (float) Math.sqrt(x * x + y
													* y);
											mode = ZOOM;
											drotation = rotation(event);
										}
										break;

									case MotionEvent.ACTION_UP:
										mode = NONE;
										if (event.getPointerCount() == 2) {
											float x = event.getX(0)
													- event.getX(1);
											float y = event.getY(0)
													- event.getY(1);
											d1 = (float) Math.sqrt(x * x + y
													* y);
											mode = ZOOM;
											drotation = rotation(event);
										}
										// Color.argb(0, 0, 0, 0) is fully transparent, so this
										// filter leaves the image's colours unchanged.
										setColorFilter(Color.argb(0, 0, 0, 0));
										invalidate();
										break;

									case MotionEvent.ACTION_POINTER_DOWN:
										// A second finger switches to zoom and records the gap and
										// angle that later moves compare against.
										if (event.getPointerCount() == 2) {
											float x = event.getX(0)
													- event.getX(1);
											float y = event.getY(0)
													- event.getY(1);
											d1 = (float) Math.sqrt(x * x + y
													* y);
											mode = ZOOM;
											drotation = rotation(event);
										}
										if (event.getPointerCount() == 1)
											mode = DRAG;
										break;

									case MotionEvent.ACTION_POINTER_UP:
										mode = NONE;
										if (event.getPointerCount() == 2) {
											// The count still holds the lifted finger, so one stays
											// down: it drags on from where it is, at today's size.
											// Its raw place is pointer 0's plus their turned gap.
											int stay = 1 - event.getActionIndex();
											float[] gap = { event.getX(stay) - event.getX(0), event.getY(stay) - event.getY(0) };
											getMatrix().mapVectors(gap);
											basex = (int) (event.getRawX() + gap[0] - layoutParams_cus.leftMargin);
											basey = (int) (event.getRawY() + gap[1] - layoutParams_cus.topMargin);
											h1 = getHeight();
											w1 = getWidth();
											mode = DRAG;
										}
										invalidate();
										break;

									case MotionEvent.ACTION_MOVE:

										// Raw screen coordinates are used because the view itself
										// moves under the finger, which would shift view-local
										// values.
										int x_cord = (int) event.getRawX();
										int y_cord = (int) event.getRawY();
										if (event.getPointerCount() == 2) {
											if (mode == ZOOM) {
												float x = event.getX(0)
														- event.getX(1);
												float y = event.getY(0)
														- event.getY(1);
												float z = (float) Math
														.sqrt(x * x + y * y);

												// Growth equals the change in finger gap and is
												// added to both sides: h1 300, d1 50 and z 80 give
												// 330.
												float height = (int) h1
														+ (int) (z - d1);

												// The resize runs only if the margin the touch
												// implies keeps at least half the view inside the
												// parent on either axis, and the new height is above
												// size_cus.
												if ((((x_cord - basex) > -(getWidth() / 2) && (x_cord
														- basex) < (layBg
														.getWidth() - (getWidth() / 2))) || (((y_cord - basey) > -(getHeight() / 2) && (y_cord
														- basey) < (layBg
														.getHeight() - (getHeight() / 2)))))
														&& height > size_cus) {
													// Each side has a floor of 200: h1 150 with a gap
													// change of 20 gives 170, which becomes 200.
													if (((int) h1 + (int) (z - d1)) > 200)
														layoutParams_cus.height = (int) h1
																+ (int) (z - d1);
													else
														layoutParams_cus.height = 200;

													if (((int) w1 + (int) (z - d1)) > 200)
														layoutParams_cus.width = (int) w1
																+ (int) (z - d1);
													else
														layoutParams_cus.width = 200;

													// The angle between the fingers now, minus the angle
													// stored when the pinch began, is added to the
													// view's current rotation.
													float d = rotation(event);
													setLayerType(View.LAYER_TYPE_HARDWARE,
															null);
													setRotation(getRotation()
															+ d - drotation);

												}
											}
										}
										if (mode == DRAG) {
											// Each axis is updated only if the new margin keeps at
											// least half the view inside the parent: with a parent
											// 1000 wide and a view 200 wide, leftMargin must stay
											// between -100 and 900.
											if (((x_cord - basex) > -(getWidth() / 2) && (x_cord - basex) < (layBg
													.getWidth() - (getWidth() / 2))))
												layoutParams_cus.leftMargin = x_cord
														- basex;
											if (((y_cord - basey) > -(getHeight() / 2) && (y_cord - basey) < (layBg
													.getHeight() - (getHeight() / 2))))
												layoutParams_cus.topMargin = y_cord
														- basey;
											// The first drag restores the size captured as the
											// drag began. Later drags set negative right and
											// bottom margins so the parent's edges don't shrink
											// the view as it nears them.
											if (onetime) {
												layoutParams_cus.rightMargin = -1000;
												layoutParams_cus.bottomMargin = -1000;
											} else {
												onetime = true;
												layoutParams_cus.height = (int) h1;
												layoutParams_cus.width = (int) w1;
											}
										}
										break;

									}
									// The params are written back after every event so the parent
									// lays the view out again; returning true keeps the rest of
									// the gesture coming to this listener.
									setLayoutParams(layoutParams_cus);

									invalidate();
								} catch (Exception e) {
									e.printStackTrace();
								}
								return true;

							}
						});

			}
		});
	}

	/**
	 * Returns the angle in degrees, from -180 to 180, of the line from pointer 0 to pointer 1, so
	 * it needs two pointers: an offset of (10, 10) gives 45.
	 */
	private float rotation(MotionEvent event) {
		delta_x = (event.getX(1) - event.getX(0));
		delta_y = (event.getY(1) - event.getY(0));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);

	}
}

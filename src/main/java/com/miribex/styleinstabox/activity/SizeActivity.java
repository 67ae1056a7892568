/*
 * Shows one picture from a uri inside a square editing view and lets the user change its framing,
 * effect, filter, background, text and stickers before saving a 960-pixel composite for sharing.
 * onCreate lays out the views and sizes them for phone or pad. onResume then decodes the picture
 * once, off the main thread, into oriBitmap, which the filter, FX and blur paths all read. The
 * bottom bar sends each tap to a click method, and that method first calls resetMenus so only one
 * sub-bar is open at a time. Sub-bars live in three containers: the toolbar, bg_container and the
 * root layout.
 */
package com.miribex.styleinstabox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_AMenu_Size;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Backgroud;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Filter;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_FilterEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_SizeEffect;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Size_Edit;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Sticker;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_Vignette;
import com.miribex.styleinstabox.ad.AdWithClass;
import com.miribex.styleinstabox.resource.size.SizeEffectImageRes;
import com.miribex.styleinstabox.view.SizeViewRename;
import com.miribex.styleinstabox.widget.background.GradientRes;
import com.miribex.styleinstabox.widget.background.PattenRes;
import com.miribex.styleinstabox.widget.background.VeinsRes;
import com.miribex.styleinstabox.widget.label.ISShowTextStickerView;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;
import org.aurona.lib.text.EditTextUtil;
import org.aurona.lib.text.util.AndroidBug5497Workaround;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the bottom-bar listener, the activity is the filter and vignette listener handed to the
 * filter bar, so filter and vignette choices come back to resourceFilterChanged and
 * resourceShotChanged.
 */
public class SizeActivity extends ActivityFather implements 
			Bar_AMenu_Size.OnSizeBottomBarItemClickListener, 
			Bar_BMenu_Filter.OnFilterBarViewListener, Bar_BMenu_Vignette.OnShotBarViewListener{

	/**
	 * Holds the effect, edit and filter sub-bars. resetMenus empties it in one call.
	 */
	private FrameLayout toolbar;
	private RelativeLayout rootLayout;
	/**
	 * Request code for the FX editor launched by fxClick. onActivityResult matches it to take back
	 * the edited bitmap.
	 */
	static final int EFFECT_ACTIVITY_REQ = 4096;
	/**
	 * Set on the first onResume so the picture is decoded only once, not every time the activity
	 * comes back to the front.
	 */
	private boolean isCropedImage = false;
	/**
	 * Decoded source picture, at most 960 pixels. It is owned here: it is recycled when an edited
	 * copy replaces it and again in onDestroy.
	 */
	private Bitmap oriBitmap;
	private Uri imageUri;
	private SizeViewRename sizeView;
	
	private Bar_BMenu_FilterEffect bar_bmenu_filtereffect;
	private Bar_AMenu_Size bar_amenu_size;
	private Bar_BMenu_SizeEffect bar_bmenu_sizeeffect;
	private Bar_BMenu_Size_Edit bar_bmenu_edit;
	private Bar_BMenu_Backgroud bar_bmenu_background;
	private Bar_BMenu_Sticker bar_bmenu_sticker;
	
	private ISShowTextStickerView showTextStickerView;
	private WBColorRes mColorRes;
	private VeinsRes mVeinsRes;
	
	/**
	 * True by default, so a blurred copy of the picture becomes the background as soon as it
	 * loads, whatever the actions extra says.
	 */
	private boolean mBlurAction = true;
	private boolean mShadowAction = false;
	
	/**
	 * Set when the sticker store reports downloads. onResume reads it and rebuilds the sticker bar
	 * so new stickers appear.
	 */
	private boolean updateStickerBarFlag;

	private EditTextUtil mEditTextUtil;
	
	/**
	 * Zoom factor built up from the edit bar's enlarge and narrow buttons, relative to the
	 * starting size of 1.0. It picks which step factor the next tap uses.
	 */
	private float currentScale = 1.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_size);

		// The uri extra is required. actionString is an optional JSON list of start-up effects
		// read by doAction.
		Intent it = getIntent();
		String uri = it.getStringExtra("uri");
		String doAction = it.getStringExtra("actionString");
		
		if (uri!=null){
			imageUri = Uri.parse(uri);
		}
		
		// A missing or empty uri ends the activity before any view setup; onResume is then
		// skipped, but onDestroy runs without the views.
		if (uri == null || uri.equals("")){
			Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
			finish();
		}else {
			// Views are found first, then changeSize adjusts their layout params, then ads load.
			// Each step relies on the views the one before it looked up.
			initView();
			changeSize();
			dealAD();
			if (doAction != null){
				doAction(doAction);
			}
		}
	}

	/**
	 * Finds the main views and wires the top-bar buttons. It opens the effect bar as the default
	 * menu and links the text layer to the ad banner, hiding the banner while text is edited.
	 */
	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		findViewById(R.id.vTopBack).setOnClickListener(
				new FragmentActivityTemplate.BtnBackOnClickListener());
		findViewById(R.id.vShare).setOnClickListener(new shareClickListener());

		sizeView = (SizeViewRename)findViewById(R.id.size);
		bar_amenu_size = (Bar_AMenu_Size)findViewById(R.id.bar_amenu_size);
		
		int screenWidthDp = ScreenInfoUtil.screenWidthDp(this);
		// On screens wider than 450 dp the bottom bar is stretched to the full screen width, since
		// dip2px of the width in dp gives the width in pixels.
		if (screenWidthDp > 450){
			ViewGroup.LayoutParams lf_bar_amenu_size = bar_amenu_size.getLayoutParams();
			lf_bar_amenu_size.width = ScreenInfoUtil.dip2px(this, screenWidthDp);
		}
		bar_amenu_size.setOnSizeBottomBarItemClickListener(SizeActivity.this);
		toolbar = (FrameLayout)findViewById(R.id.toolbar);

		// Opens the effect sub-bar at start. This needs toolbar to be assigned on the line above.
		effectClick();
		bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.EFECT, true);
		

		FrameLayout textRoot = (FrameLayout)findViewById(R.id.text_root);
		showTextStickerView = (ISShowTextStickerView)findViewById(R.id.show_text_view);
		mEditTextUtil = new EditTextUtil(textRoot, showTextStickerView);
		
		AndroidBug5497Workaround.assistActivity(this);

		// The text area is a square under the top bar, starting 60 dp down (80 on pads). For
		// example, at 3 px per dp on a 1080 px wide screen the area is (0, 180) to (1080, 1260).
		int topDp = 60;
		if (SysConfig.isPadScreenMode(this)){
			topDp = 80;
		}
		int top = ScreenInfoUtil.dip2px(this, topDp);
		int width = ScreenInfoUtil.screenWidth(this);
		mEditTextUtil.setTextSize(new RectF(0, top, width, top + width));
		mEditTextUtil.setOnEditingListener(new EditTextUtil.OnEditingListener() {
			@Override
			public void startEditing() {
				hideAD();
			}
			
			@Override
			public void findshEditing() {
				showAD();
			}
		});
	}
	
	/**
	 * Expects JSON such as {"actions":[{"action":"blur"},{"action":"shadow"}]}. Entries that match
	 * neither word are ignored.
	 */
	private void doAction(String action){
		try {
			JSONObject jsonObj = new JSONObject(action);
			JSONArray jsonArray = jsonObj.getJSONArray("actions");
			for (int i = 0; i < jsonArray.length(); i++) {
				// getString throws if an entry has no "action" key. The catch then stops the loop,
				// but flags set by earlier entries stay set.
				String actionString = jsonArray.getJSONObject(i).getString("action");
				if (actionString != null){
					if (actionString.compareTo("blur") == 0){
						mBlurAction = true;
					}
					if (actionString.compareTo("shadow") == 0){
						mShadowAction = true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the shared image: the square picture at 960 pixels, with the text and sticker layer
	 * drawn over it.
	 */
	protected class shareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Repeat taps are ignored until the save ends; saveAndShare recycles bmp then.
			if (!isSharing()) {
				Bitmap bmp = sizeView.getSizeBitmap(960);
				Canvas fontCanvas = new Canvas(bmp);
				// Turns on anti-aliasing and bitmap filtering, so the text layer stays smooth when
				// it is scaled onto the output.
				fontCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
				
				Bitmap fontBitmap = mEditTextUtil.getResultBitmap();
				if (fontBitmap != null) {
					// The text layer is stretched to cover the whole output rectangle, whatever
					// its own size. This keeps its layout in step with the picture underneath.
					fontCanvas.drawBitmap(fontBitmap, 
							new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
							new RectF(0, 0, bmp.getWidth(), bmp.getHeight()),
							null);
					
					// The text bitmap is needed only for this one draw, so it is recycled right
					// after it is drawn onto the output.
					if (!fontBitmap.isRecycled()) {
						fontBitmap.recycle();
						fontBitmap = null;
					}
				}
				
				saveAndShare(bmp);
			}
		}
	}


	@Override
	protected void changeSize() {
		// 210 dp is kept for the top bar, the bottom menus and the ad. On a 360×640 dp phone at 2
		// px per dp this gives 860 px, which is more than the 720 px width, so the view becomes
		// 720×720.
		int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 210);
		if (SysConfig.isPadScreenMode(this)){
			findViewById(R.id.topbar).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 70);
			findViewById(R.id.bar_amenu_content).getLayoutParams().height = ScreenInfoUtil.dip2px(this, 120);
			// Pads keep 310 dp instead, matching the taller top bar (70 dp) and bottom content
			// (120 dp) set just above.
			containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this)-310);
			RelativeLayout.LayoutParams lf_toolbar = (android.widget.RelativeLayout.LayoutParams)toolbar.getLayoutParams();
			lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 170);

			findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
			findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.dip2px(this, 480);
			// Pad menus are 480 dp wide, or the full screen width when the screen is wider than
			// that.
			if (ScreenInfoUtil.screenWidthDp(getApplication()) > 480){
				findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
				findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
			}
		}else {
			if (ScreenInfoUtil.screenWidthDp(getApplication()) > 420){
				findViewById(R.id.sizeamenu_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
				findViewById(R.id.bar_amenu_size).getLayoutParams().width = ScreenInfoUtil.screenWidth(getApplication());
			}
		}
		
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		if (containerHeight > screenWidth){
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)sizeView.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;			
		}else {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams)sizeView.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;			
		}

		
		// With no ad banner, the bottom bar drops to the bottom edge, and the toolbar and picture
		// are moved down to fill the freed space.
		if (!SysConfig.isShowAd(this)){
			android.widget.RelativeLayout.LayoutParams lf_bottombar = (android.widget.RelativeLayout.LayoutParams)findViewById(R.id.bar_amenu_content).getLayoutParams();
			lf_bottombar.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
			
			android.widget.RelativeLayout.LayoutParams lf_toolbar = (android.widget.RelativeLayout.LayoutParams)toolbar.getLayoutParams();
			lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 90);
			if (SysConfig.isPadScreenMode(this)){
				lf_toolbar.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
			}
			
			View image = findViewById(R.id.image);
			android.widget.RelativeLayout.LayoutParams lf_image = (android.widget.RelativeLayout.LayoutParams)image.getLayoutParams();
			lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 160);
			if (SysConfig.isPadScreenMode(this)){
				lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 190);
			}
		}
	}
	
	@Override
	protected void loadAdView() {
		// Skips the banner where a WebView may fail to open. Throwable is also caught so an ad
		// failure never stops the activity; a failure switches ads off and hides the slot.
		if (!SysInfoUtil.isWebViewMayNotOpen(this)){
			try {
				LinearLayout layout = (LinearLayout)findViewById(R.id.ad_banner);
				AdWithClass.loadBannerAd(this, layout, "ca-app-pub-0000000000000000/0000000000");
			} catch (Exception e) {
				e.printStackTrace();
				SysConfig.forceNotShowAd();
				withoutAd();
			} catch (Throwable e) {
				SysConfig.forceNotShowAd();
				withoutAd();
			}
		}
	}
	
	@Override
	protected void withoutAd(){
		try {
			findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before the uri check, so the crop is tried at most once even if imageUri
		// is null.
		if (!isCropedImage) {
			isCropedImage = true;
			showProcessDialog();
			int maxSize = 960;
			if (imageUri == null) {
				return;
			}
			// Decodes and scales the picture off the main thread. Everything below that needs
			// oriBitmap, such as the blur, the filter bar and FX, waits for this callback.
			AsyncBitmapCropExecute.asyncBitmapCrop(
					InstaBoxApplication.getContext(), imageUri, maxSize,
					new OnBitmapCropListener() {
						@Override
						public void onBitmapCropFinish(final Bitmap bmp) {
							oriBitmap = bmp;
							sizeView.setPictureImageBitmap(bmp);
							sizeView.setSizeRotationEnable(true);
							sizeView.setSizeScaleEnable(true);
							
							// Start-up effects run only after the picture exists, because the blur
							// background is cut from oriBitmap.
							if (mBlurAction){
								setBlurBackground(1.0f);
							}
							if (mShadowAction){
								sizeView.setShadow(15);
							}
							
							dismissProcessDialog();
						}
					});
		}
		// Runs on every resume, unlike the one-time crop above.
		mEditTextUtil.resume();
		
		// Rebuilding the sticker bar here, after the store activity has closed, lets the new bar
		// list the stickers just downloaded.
		if (updateStickerBarFlag){
			stickerClick();
			updateStickerBarFlag = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// bgBitmap can be the same object as oriBitmap (setBlurBackground falls back to it). The
		// isRecycled check keeps that shared bitmap from being recycled twice.
		if (oriBitmap != null && !oriBitmap.isRecycled()) {
			oriBitmap.recycle();
		}
		oriBitmap = null;
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
		}
		bgBitmap = null;
		// sizeView is null when onCreate ended early for a missing uri, because initView never
		// ran.
		if (sizeView != null) {
			sizeView.resetClear();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open sub-bar and finishes the activity only when none is selected.
		// False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bar_amenu_size.getSelected()) {
				resetMenus();
			} else {
				finish();
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is checked by result code alone, so it responds whichever request brought the
		// result back.
		if (resultCode == StickerOnlineStoreActivity.RESULT_STICKERS_DOWNLOADED){
			updateStickerBarFlag = true;
		}
		if (requestCode == EFFECT_ACTIVITY_REQ && resultCode == RESULT_OK) {
			// The edited bitmap comes back through the application object. The swap slot is
			// cleared without recycling because the view and oriBitmap now own that bitmap.
			final Bitmap bmp = InstaBoxApplication.getSwapBitmap();
			InstaBoxApplication.setSwapBitmapNullWithOutRecycle();
			sizeView.setImageBitmapWithEverythingKept(bmp, new OnFilterFinishedListener() {
				@Override
				public void postFinished() {
					// The old source is recycled only after the view has switched to the new one.
					// The identity check keeps the returned bitmap from being recycled if the
					// editor handed back the same object.
					if (oriBitmap != null && !oriBitmap.isRecycled() && oriBitmap != bmp) {
						oriBitmap.recycle();
					}
					oriBitmap = bmp;
				}
			}, true);
		}
	}

	
	@Override
	public void OnSizeBottomBarItemClick(Bar_AMenu_Size.SizeBottomItem itemId,
			boolean isselect) {
		if (!isselect && itemId != Bar_AMenu_Size.SizeBottomItem.FX){
			resetMenus();
		}else {
			if (itemId == Bar_AMenu_Size.SizeBottomItem.Edit){
				editClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.Background){
				backgroundClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.Filter){
				filterClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.EFECT) {
				effectClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.Text){
				textClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.Sticker) {
				stickerClick();
			}else if (itemId == Bar_AMenu_Size.SizeBottomItem.FX) {
				fxClick();
			}
		}
	}

	
	/**
	 * Closes every sub-bar and clears the bottom-bar selection. Effect, edit and filter bars leave
	 * with toolbar.removeAllViews. The background and sticker bars sit in other containers and
	 * must be removed from them one by one.
	 */
	private void resetMenus(){
		showAD();

		toolbar.removeAllViews();
		bar_amenu_size.resetSelectorState();
		
		if (bar_bmenu_sizeeffect != null){
			bar_bmenu_sizeeffect.dispose();
			bar_bmenu_sizeeffect = null;
		}
		
		if (bar_bmenu_edit != null){
			bar_bmenu_edit = null;
		}
		if (bar_bmenu_filtereffect != null){
			bar_bmenu_filtereffect.dispose();
			bar_bmenu_filtereffect = null; 
		}
		
		if (bar_bmenu_background != null){
			FrameLayout bg_container = (FrameLayout)findViewById(R.id.bg_container);
			bg_container.removeView(bar_bmenu_background);
			bar_bmenu_background.dispose();
			bar_bmenu_background = null; 
		}
		
		if (bar_bmenu_sticker != null){
			rootLayout.removeView(bar_bmenu_sticker);
			bar_bmenu_sticker.dispose();
			bar_bmenu_sticker = null; 
		}
	}
	
	/**
	 * Toggles the effect bar: if it is already open, the same tap closes it. Otherwise any other
	 * bar is closed and a new effect bar is built.
	 */
	private void effectClick(){
		if (bar_bmenu_sizeeffect!=null){
			resetMenus();
		}else {
			resetMenus();
			bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.EFECT, true);
			bar_bmenu_sizeeffect = new Bar_BMenu_SizeEffect(SizeActivity.this, null);
			bar_bmenu_sizeeffect.setOnSizeEffectChangedListener(new Bar_BMenu_SizeEffect.OnSizeEffectChangedListener() {
				@Override
				public void onSizeEffectChanged(SizeEffectImageRes sizeEffectRes) {
					if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Normal){
						// Each effect first resets the view to the plain picture and applies its
						// changes in the callback, so a new effect replaces the old one instead of
						// stacking on it.
						sizeView.resetToOriEffect(null);
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Black){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								ColorDrawable drawable = new ColorDrawable(Color.BLACK);
								sizeView.setSquareBackground(drawable);
							}
						});
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Blur){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								setBlurBackground(1.0f);
							}
						});
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Shadow){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								sizeView.setShadow(15);
								// The shadowed picture is shrunk to 98% so the 15-unit shadow has
								// room inside the square.
								sizeView.zoom(0.98f);
							}
						});
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.ShadowBlur){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								sizeView.setShadow(15);
								setBlurBackground(1.0f);
								sizeView.zoom(0.98f);
							}
						});
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Degree10Shdow){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								sizeView.setShadow(15);
								sizeView.setRotateDegree(10);
								// The tilted variants rotate the picture 10 degrees and shrink it
								// to 85%.
								sizeView.zoom(0.85f);
							}
						});
					}else if (sizeEffectRes.getEffectType() == SizeEffectImageRes.EffectType.Degree10ShadowBlur){
						sizeView.resetToOriEffect(new OnFilterFinishedListener() {
							@Override
							public void postFinished() {
								sizeView.setShadow(15);
								setBlurBackground(1.0f);
								sizeView.setRotateDegree(10);
								sizeView.zoom(0.85f);
							}
						});
					}
				}
			});
			
			// The bar was just created, so the check always finds it missing. It is added at 70 dp
			// tall, or 100 dp on pads.
			int idx = toolbar.indexOfChild(bar_bmenu_sizeeffect);
			if (idx < 0){
				int height = 70;
				if (SysConfig.isPadScreenMode(this)){
					height = 100;
				}
				FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
				toolbar.addView(bar_bmenu_sizeeffect, lf);
			}
		}
	}
	
	/**
	 * Toggles the framing bar in the same way as effectClick. Its buttons center, fill, rotate,
	 * mirror and zoom the picture inside the square.
	 */
	public void editClick() {
		if (bar_bmenu_edit!=null){
			resetMenus();
		}else {
			resetMenus();
			bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Edit, true);

			bar_bmenu_edit = new Bar_BMenu_Size_Edit(this);
			bar_bmenu_edit.setOnSizeEditBarViewListener(new Bar_BMenu_Size_Edit.OnSizeEditBarViewListener() {
				@Override
				public void progressChanged(int mode, int progress) {
					// The slider value is treated as dp, and the same pixel radius is used for
					// both corner axes.
					int progressDp = ScreenInfoUtil.dip2px(SizeActivity.this, progress);
					sizeView.setRoundCorner(progressDp, progressDp);
				}
				
				@Override
				public void onEditItemClick(int itemid) {
					switch (itemid) {
					case Bar_BMenu_Size_Edit.SIZE_EDIT_SQUARE:
						sizeView.picToCenter();
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_FILL:
						sizeView.picFill();
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_RIGHT90:
						sizeView.picRotation(90);
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_LEFT90:
						sizeView.picRotation(-90);
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_MIRRORH:
						sizeView.reversal(180);
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_MIRRORV:
						sizeView.reversal(0);
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_ENLARGE:
						// zoom in
						if (currentScale>=1.0f){
							sizeView.zoom(1.1f);
							currentScale *= 1.1f;
						}else if (currentScale<1.0f){
							sizeView.zoom(1.1111112f);
							currentScale = currentScale * 1.0f / 0.9f;
						}
						break;
					case Bar_BMenu_Size_Edit.SIZE_EDIT_NARROW:
						// zoom out
						if (currentScale<=1.0f){
							sizeView.zoom(0.9f);
							currentScale *= 0.9f;
						}else if (currentScale>1.05f){
							sizeView.zoom(0.9090909f);
							currentScale = currentScale * 1.0f / 1.1f;
						}
						break;
					default:
						break;
					}
				}
				
				@Override
				public void onEditBarDisappear() {
					resetMenus();
				}
			});
			
			int idx = toolbar.indexOfChild(bar_bmenu_edit);
			if (idx < 0){
				int height = 75;
				if (SysConfig.isPadScreenMode(this)){
					height = 90;
				}
				FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
				toolbar.addView(bar_bmenu_edit, lf);
			}
		}
	}

	/**
	 * The filter bar needs a decoded source to build its previews, so taps before the picture
	 * loads do nothing.
	 */
	private void filterClick(){
		if (oriBitmap == null || oriBitmap.isRecycled()) {
			return;
		}

		if (bar_bmenu_filtereffect!=null){
			resetMenus();
		}else {
			resetMenus();
			bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Filter, true);

			if (bar_bmenu_filtereffect==null){
				bar_bmenu_filtereffect = new Bar_BMenu_FilterEffect(this);
				bar_bmenu_filtereffect.setSrcBitmap(oriBitmap);
				// Filter and vignette picks come back to this activity's resourceFilterChanged and
				// resourceShotChanged.
				bar_bmenu_filtereffect.setListener(this, this);
			}
			
			FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams)bar_bmenu_filtereffect.getLayoutParams();
			if (lf == null){
				int height = 80;
				if (SysConfig.isPadScreenMode(this)){
					height = 100;
				}
				lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, height));
			}
			lf.gravity = android.view.Gravity.BOTTOM;
			
			int idx = toolbar.indexOfChild(bar_bmenu_filtereffect);
			if (idx < 0){
				toolbar.addView(bar_bmenu_filtereffect, lf);
			}
		}
	}
	
	/**
	 * Hands the current source to the editor through the application object and waits for the
	 * result under EFFECT_ACTIVITY_REQ.
	 */
	private void fxClick() {
		if (oriBitmap == null || oriBitmap.isRecycled()) {
			return;
		}
		Intent it = new Intent(SizeActivity.this, EditorActivity.class);
		it.putExtra("OnSrcBitmapEdit", true);
		InstaBoxApplication.setSwapBitmap(oriBitmap);
		startActivityForResult(it, EFFECT_ACTIVITY_REQ);
	}
	
	/**
	 * Toggles the background bar. It is placed in bg_container, not the toolbar, and the ad is
	 * hidden while it is open.
	 */
	private void backgroundClick(){
		if (bar_bmenu_background!=null){
			resetMenus();
		}else {
			resetMenus();
			hideAD();
			bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Background, true);
			
			bar_bmenu_background = new Bar_BMenu_Backgroud(SizeActivity.this, null);
			
			bar_bmenu_background.setOnBackgroundChangedListener(new Bar_BMenu_Backgroud.OnBackgroundChangedListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void resourceChanged(WBRes res, String type) {
					Bitmap bmp ;
					// A plain color is used directly unless a veins texture is active. In that
					// case the texture is rebuilt over the new color and tinted with it.
					if (type.equals("ColorRes")){
						mColorRes = (WBColorRes)res;
						int color = mColorRes.getColorValue();
						
						if (mVeinsRes == null){
							ColorDrawable drawable = new ColorDrawable(color);
							sizeView.setSquareBackground(drawable);
						}else {
							int cDrawable = Color.WHITE;
							if (mColorRes != null){
								cDrawable = mColorRes.getColorValue();
							}
							bmp = mVeinsRes.getLocalImageBitmap();
							Bitmap vBmp = getColorVeinsBitmap(bmp, mColorRes);
							// The texture's source bitmap is no longer needed once it has been
							// drawn into vBmp, so it is recycled unless both are the same object.
							if (bmp != vBmp && !bmp.isRecycled()){
								bmp.recycle();
							}
							BitmapDrawable drawable = new BitmapDrawable(getResources(), vBmp);
							drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
							drawable.setDither(true);
							drawable.setColorFilter(cDrawable, PorterDuff.Mode.MULTIPLY);
							sizeView.setSquareBackgroundWithBound(drawable);
						}
					}else if (type.equals("GradientRes")){
						// A gradient clears the remembered color, so a veins texture picked
						// afterwards falls back to white.
						mColorRes = null;
						GradientRes gRes = (GradientRes)res;
						sizeView.setSquareBackground(gRes.getGradientDrawable());
					}else if (type.equals("PattenRes")){
						PattenRes pRes = (PattenRes)res;
						bmp = pRes.getLocalImageBitmap();
						BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
						drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						drawable.setDither(true);
						sizeView.setSquareBackgroundWithBound(drawable);
					}else if (type.equals("VeinsRes")){
						mVeinsRes = (VeinsRes)res;
						// A veins entry with an empty name clears the stored texture and falls
						// back to a plain fill in the remembered color, or white.
						if (mVeinsRes.getName().equals("")){
							mVeinsRes = null;
							int cDrawable = Color.WHITE;
							if (mColorRes != null){
								cDrawable = mColorRes.getColorValue();
							}
							ColorDrawable drawable = new ColorDrawable(cDrawable);
							sizeView.setSquareBackground(drawable);
						}else {
							bmp = mVeinsRes.getLocalImageBitmap();
							Bitmap vBmp = getColorVeinsBitmap(bmp, mColorRes);
							
							int cDrawable = Color.WHITE;
							if (mColorRes != null){
								cDrawable = mColorRes.getColorValue();
							}
							if (bmp != vBmp && !bmp.isRecycled()){
								bmp.recycle();
							}
							BitmapDrawable drawable = new BitmapDrawable(getResources(), vBmp);
							drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
							drawable.setDither(true);
							drawable.setColorFilter(cDrawable, PorterDuff.Mode.MULTIPLY);
							sizeView.setSquareBackgroundWithBound(drawable);
						}
					}
				}
				
				@Override
				public void backOnClick() {
					resetMenus();
				}
			});
			
			FrameLayout bg_container = (FrameLayout)findViewById(R.id.bg_container);
			// The panel and its container are 300 dp tall on pads and 200 dp tall on phones.
			if (SysConfig.isPadScreenMode(this)){
				FrameLayout.LayoutParams lf_background = (android.widget.FrameLayout.LayoutParams)bar_bmenu_background.getLayoutParams();
				if (lf_background == null){
					lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 300));
				}
				lf_background.height = ScreenInfoUtil.dip2px(this, 300);
				bg_container.addView(bar_bmenu_background, lf_background);
				
				android.widget.RelativeLayout.LayoutParams lf_container = (android.widget.RelativeLayout.LayoutParams)bg_container.getLayoutParams();
				lf_container.height = ScreenInfoUtil.dip2px(this, 300);
			}else {
				FrameLayout.LayoutParams lf_background = (android.widget.FrameLayout.LayoutParams)bar_bmenu_background.getLayoutParams();
				if (lf_background == null){
					lf_background = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 200));
				}
				lf_background.height = ScreenInfoUtil.dip2px(this, 200);
				
				android.widget.RelativeLayout.LayoutParams lf_container = (android.widget.RelativeLayout.LayoutParams)bg_container.getLayoutParams();
				lf_container.height = ScreenInfoUtil.dip2px(this, 200);
				
				bg_container.addView(bar_bmenu_background);
			}
		}
	}
	
	/**
	 * Text is added straight to the text layer, with no sub-bar. The ad stays hidden while the
	 * text is edited.
	 */
	private void textClick(){
		resetMenus();
		hideAD();
		mEditTextUtil.addText();
	}
	
	/**
	 * Unlike the other menus this does not toggle: each call closes the open bar and builds a new
	 * sticker bar. onResume relies on this to refresh the sticker bar.
	 */
	private void stickerClick(){
		resetMenus();
		bar_amenu_size.setSelectorState(Bar_AMenu_Size.SizeBottomItem.Sticker, true);
		bar_bmenu_sticker = new Bar_BMenu_Sticker(this);

		RelativeLayout.LayoutParams lf = (android.widget.RelativeLayout.LayoutParams)bar_bmenu_sticker.getLayoutParams();
		if (lf==null){
			lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		lf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// When ads show, the bar is lifted 50 dp so it sits above the banner.
		if (SysConfig.isShowAd(this)){
			lf.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
		}
		bar_bmenu_sticker.setLayoutParams(lf);
		rootLayout.addView(bar_bmenu_sticker);
		
		bar_bmenu_sticker.setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {

			@Override
			public void resourceChanged(WBRes res) {
				WBImageRes imgRes = (WBImageRes)res;
				imgRes.getImageBitmap(SizeActivity.this, new WBImageRes.OnResImageLoadListener() {
					
					@Override
					public void onImageLoadFinish(Bitmap bitmap) {
						// At most 8 stickers can be on the picture. Further picks only show a
						// toast.
						if (showTextStickerView.getStickerCount()>=8){
							Toast.makeText(SizeActivity.this, R.string.max_sticker_toast, Toast.LENGTH_LONG).show();
						}else {
							showTextStickerView.addSticker(bitmap);
						}
					}

					@Override
					public void onImageLoadFaile() {
						Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void moreOnClick() {
				Intent intent = new Intent(SizeActivity.this, StickerOnlineStoreActivity.class);
				// 256 is not matched in onActivityResult. Only the store's result code is checked
				// there.
				startActivityForResult(intent, 256);
			}

			@Override
			public void backOnClick() {
				resetMenus();
			}
			
		});

		
	}
	
	/**
	 * Source for the blurred background. It falls back to oriBitmap whenever it is unset or
	 * recycled.
	 */
	private Bitmap bgBitmap;
	
	/**
	 * Builds the blur background: a center crop of the picture scaled to 400×400, or 200×200 if
	 * that fails, blurred with a radius of 55 × v. With v = 1.0 the radius is 55.
	 */
	private void setBlurBackground(float v){
		// Passed false before the blur is set as the square background.
		sizeView.setStrawable(false);
		
		if (bgBitmap == null || bgBitmap.isRecycled()){
			bgBitmap = oriBitmap;
		}
		Bitmap tmpbgBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
		if (tmpbgBitmap ==null || tmpbgBitmap.isRecycled()){
			try {
				tmpbgBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
				if (tmpbgBitmap != null) {
					tmpbgBitmap.isRecycled();
				}
			} catch (Exception e) {
			}
		}
		if (v!=0 && tmpbgBitmap != null && tmpbgBitmap.isRecycled() == false){
			tmpbgBitmap = FastBlurFilter.blur(tmpbgBitmap, (int)(55*v), true);
		}
		Log.i("blur","BlurEnd");
		if (tmpbgBitmap!=null && tmpbgBitmap.isRecycled() == false){
			BitmapDrawable drawable = new BitmapDrawable(getResources(), tmpbgBitmap);
			drawable.setDither(true);
			sizeView.setSquareBackground(drawable);
		}
	}
	
	/**
	 * Returns a new bitmap the size of the source, filled with the chosen color (white if none)
	 * with the source drawn on top. Transparent parts of the texture show the color. It returns
	 * null for a null source.
	 */
	private Bitmap getColorVeinsBitmap(Bitmap sourceBitmap, WBColorRes mColorRes){
		Bitmap newBmp = null;
		if (sourceBitmap != null){
			int dColor = Color.WHITE;
			if (mColorRes != null){
				dColor = mColorRes.getColorValue();
			}
			newBmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBmp);
			canvas.drawColor(dColor);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		}
		return newBmp;
	}

	@Override
	public void onShotBarDisappear() {
		
	}

	@Override
	public void resourceShotChanged(WBRes res, String type, int count, int pos) {
		sizeView.setVignette(res, new OnFilterFinishedListener() {
			
			@Override
			public void postFinished() {
				
			}
		});
	}

	@Override
	public void onFilterBarDisappear() {
		
	}

	@Override
	public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
		sizeView.setFilter(res, new OnFilterFinishedListener() {
			
			@Override
			public void postFinished() {
				
			}
		});
	}	

}

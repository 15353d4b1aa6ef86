/*
 * Builds the activity's content, a RelativeLayout holding the game view with a banner AdView above
 * it, and turns ad events and show, hide and align requests into message codes for OverlayHandler.
 * Views are changed only inside that handler, so callers post a request rather than touch a view
 * themselves. attach() must run once before any of those requests, because it creates adView and
 * both layout parameter sets that the handler uses.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.instlight.FruitSwordApp;

public class AdOverlayController implements AdEventListener, AdBanner {

  /**
   * Message codes matching OverlayHandler's switch.
   */
  private final int MSG_SHOW_AD = 0;

  private final int MSG_HIDE_AD = 1;

  private final int MSG_ALIGN_RIGHT = 2;

  private final int MSG_ALIGN_CENTER = 3;

  private final int MSG_SHOW_SECOND_AD = 4;

  private final int MSG_HIDE_SECOND_AD = 5;

  private final int MSG_RELOAD_AD = 6;

  /**
   * Created in the constructor without a Looper argument, so its messages are handled on the
   * thread that constructs this controller.
   */
  protected Handler   handler;

  FruitSwordApp       app;

  protected AdView    adView;

  protected AdView    secondAdView;

  RelativeLayout.LayoutParams topCenterParams;

  RelativeLayout.LayoutParams topRightParams;

  public AdOverlayController() {
    handler = new OverlayHandler(this);
  }

  public void attach(FruitSwordApp app) {
    this.app = app;

    BannerOptions options = new BannerOptions();
    options.debug = false;
    options.multiSample = false;
    options.translucent = true;
    options.redBits = 8;
    options.greenBits = 8;
    options.blueBits = 8;
    options.alphaBits = 8;
    options.depthBits = 16;
    options.stencilBits = 3;
    SwordGame game = new SwordGame(app, this);

    // Window features must be requested before setContentView() at the end of attach(), otherwise
    // Android rejects the request.
    app.requestWindowFeature(Window.FEATURE_NO_TITLE);
    app.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    app.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    View gameView = app.createView(game, options);

    RelativeLayout layout = new RelativeLayout(app);
    // The game view is added first so that the banner, added later, draws on top of it.
    layout.addView(gameView);

    adView = new AdView(app, AdConfig.BANNER, "YOUR_AD_UNIT_ID");
    AdRequest request = new AdRequest();
    adView.loadAd(request);
    adView.setAdListener(this);

    topCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    topCenterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    topCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    topRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    // Starts centred; alignRight() and alignCenter() swap between the two prepared parameter sets.
    adView.setLayoutParams(topCenterParams);

    layout.addView(adView);

    // Click, long-click, touch and focus events on the banner all lead to onAdTapped().
    adView.setOnClickListener(new AdClickListener(this));
    adView.setOnLongClickListener(new AdLongClickListener(this));
    adView.setOnTouchListener(new AdTouchListener(this));
    adView.setOnFocusChangeListener(new AdFocusListener(this));

    app.setContentView(layout);
  }

  @Override
  public void onAdReceived(Ad ad) {
    // Shows the ad unless a level is being played (the level screen is built Playing before its first level).
    if (SwordGame.levelScreen == null || SwordGame.levelScreen.isUnpaused() || !SwordGame.levelScreen.isPlaying()) {
      setAdVisible(true);
    }
  }

  public void onAdTapped() {

  }

  @Override
  public void onAdFailed(Ad ad, AdError error) {

    setAdVisible(false);
  }

  @Override
  public void onAdOpened(Ad ad) {

  }

  @Override
  public void onAdClosed(Ad ad) {

  }

  @Override
  public void onAdLeftApplication(Ad ad) {

  }

  /**
   * Shows the ad when true, hides it otherwise
   */
  @Override
  public void setAdVisible(boolean flag) {
    // The change is posted, not applied here: code 0 makes the banner VISIBLE, and code 1 makes it
    // GONE so it takes no layout space.
    handler.sendEmptyMessage(flag ? MSG_SHOW_AD : MSG_HIDE_AD);
  }

  /**
   * Returns the height of the ad view.
   */
  @Override
  public int getAdHeight() {
    // Reads the view directly rather than through the handler, and returns 0 until the banner has
    // been laid out.
    return adView.getHeight();
  }

  /**
   * Align the ad to the right
   */
  @Override
  public void alignRight() {
    handler.sendEmptyMessage(MSG_ALIGN_RIGHT);
  }

  /**
   * Align the ad to the center
   */
  @Override
  public void alignCenter() {
    handler.sendEmptyMessage(MSG_ALIGN_CENTER);
  }
}

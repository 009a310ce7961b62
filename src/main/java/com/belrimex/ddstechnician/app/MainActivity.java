/*
 * Builds the app's main screen as a sliding-menu activity. Intent extras are read once in onCreate
 * and decide which fragment fills the content frame: the main page, the wallet or the message
 * list. LeftMenuFragment fills the behind view. switchContent later swaps the content fragment and
 * closes the menu. mContent is written into the saved state and read back on recreation. The back
 * key must be pressed twice within two seconds to exit the application.
 */
package com.belrimex.ddstechnician.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.belrimex.application.BaseApplication;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.fragment.LeftMenuFragment;
import com.belrimex.ddstechnician.fragment.MyMainPageFragement;
import com.belrimex.ddstechnician.fragment.MyMessageFragment;
import com.belrimex.ddstechnician.fragment.MyWalletFragment;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity {

  public static boolean isForeground = false;

  public static final Intent MESSAGE_RECEIVED_ACTION = null;

  public static final String KEY_MESSAGE = null;

  public static final String KEY_EXTRAS = null;

  private Fragment mContent;

  String type_id, order_id, wallet, notice_id;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each extra falls back to an empty string when it is absent, so the equals checks in
    // initSlidingMenu never run against null.
    type_id = getIntent().getStringExtra("type_id");
    if (type_id == null) {
      type_id = "";
    }
    // 传过来的订单ID
    order_id = getIntent().getStringExtra("order_id");
    if (order_id == null) {
      order_id = "";
    }
    notice_id = getIntent().getStringExtra("notice_id");
    if (notice_id == null) {
      notice_id = "";

    }

    wallet = getIntent().getStringExtra("wallet");
    if (wallet == null) {
      wallet = "";
    }

    initSlidingMenu(savedInstanceState);
  }

  // 初始化侧边滑动栏
  private void initSlidingMenu(Bundle savedInstanceState) {
    // On recreation the fragment saved under "mContent" is reused. The wallet and type_id checks
    // below still replace it with a new wallet or message fragment when they match.
    if (savedInstanceState != null)
      mContent = getSupportFragmentManager().getFragment(savedInstanceState,
          "mContent");
    if (mContent == null)
      mContent = new MyMainPageFragement(order_id, type_id);

    // set the Above View
    setContentView(R.layout.content_frame);

    // The "wallet" extra takes precedence over type_id. type_id "4" or "5" shows the message list;
    // any other value shows mContent.
    if (wallet.equals("wallet")) {
      mContent = new MyWalletFragment();
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.content_frame, mContent).commit();
    } else if (!type_id.equals("4") && !type_id.equals("5")) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.content_frame, mContent).commit();
    } else {

      mContent = new MyMessageFragment();

      getSupportFragmentManager().beginTransaction()
          .replace(R.id.content_frame, mContent).commit();

    }

    // set the Behind View
    setBehindContentView(R.layout.menu_frame);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.menu_frame, new LeftMenuFragment())
        .commit();

    // customize the SlidingMenu
    getSlidingMenu().setTouchModeAbove(1);
    getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
    getSlidingMenu().setShadowDrawable(R.drawable.shadow);
    getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
    getSlidingMenu().setFadeDegree(0.35f);
  }

  /**
   * Keeps the new fragment in mContent so onSaveInstanceState stores it, shows it in the content
   * frame, and slides the menu closed.
   */
  public void switchContent(Fragment fragment) {
    mContent = fragment;
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, fragment).commit();
    getSlidingMenu().showContent();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The home/up button opens or closes the sliding menu.
        toggle();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the same "mContent" key that initSlidingMenu reads back from
    // savedInstanceState.
    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
  }

  /** 第一次按返回键的时间 */
  private long firstTime = 0;

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Example: the first press at 10000 ms is more than 2000 ms after firstTime 0, so it only
      // shows the toast and stores 10000. A press at 11500 is 1500 ms later and exits. A press at
      // 12500 would start a new two-second window instead.
      long secondTime = System.currentTimeMillis();
      if (secondTime - firstTime > 2000) {
        Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
            .show();
        firstTime = secondTime;
        return true;
      } else {
        BaseApplication.getInstance().exit();
        super.finish();
      }
    }

    return super.onKeyUp(keyCode, event);
  }

}

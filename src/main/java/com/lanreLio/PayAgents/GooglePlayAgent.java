/*
 * A pay agent for Google Play in-app billing built on IabHelper. init loads the fee file, builds
 * the helper from its AppKey and starts setup with a listener, then tells PayManager it is done
 * without waiting for setup to complete. pay maps a fee item to a product code and starts a
 * purchase only when the helper exists and mIsHelperSetup is true. Otherwise it reports a result
 * code through onPayFinish: -2 when not initialised, -3 when there is no fee item or code, and 1
 * on failure. Activity results must be forwarded to onActivityResult so the helper can finish
 * purchases; onDestroy disposes of the helper.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.Purchase;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;

public class GooglePlayAgent extends BasePayAgent
{
  private static final String TAG = "GooglePlayAgent";
  /**
   * Null before init and after the helper is disposed. pay checks it together with mIsHelperSetup
   * before it launches a purchase.
   */
  IabHelper mHelper;
  boolean mIsHelperSetup = false;
  final public static String PAYFILE = "feedata_googleplay.xml";
  public final static int  PAYTYPE = 112;
  public final static int PAYATTR = 0;
  private final int mPayType = GooglePlayAgent.PAYTYPE;
  
  private HashMap<String, PayParams> mPayInfoMaps = new HashMap<String, PayParams>();  
  /**
   * The request code the purchase activity is started with.
   */
  static final int RC_REQUEST = 10001;
  
  
  public GooglePlayAgent()
  {
    
  }

  @Override
  public boolean init(Activity mainActiv)
  {
    if (mIsInited)
    {
      return true;
    }
    
    Context ctx = mainActiv.getApplicationContext();
    if (initFeeInfo(ctx))
    {
      mFeeInfo.getValue("AppId");
      String appKey = mFeeInfo.getValue("AppKey");

      Log.d(TAG, "appKey： " + appKey);
      
      mHelper = new IabHelper(ctx, appKey);
      mHelper.enableDebugLogging(true);
      
      Log.d(TAG, "Starting setup.");
      mHelper.startSetup(new GooglePlaySetupListener(this));
      
      PayManager pm = PayManager.getInstance();
      pm.onInitPayAgentFinish(this);
      mIsInited = true;
    }
    
    return mIsInited;
  }

  public void pay(PayParams params)
  {
    
  }
  
  @Override
  public void pay(Activity activity, PayParams params)
  {
    if (!mIsInited)
    {
      init(activity);
      params.setPayResult(-2);
      onPayFinish(params);
      return;
    }
    
    Context ctx = params.getContext();
    // Looks up the fee item by pay id and price; without a match the result is -3.
    FeeInfo.FeeItem fi = mFeeInfo.getFeeItem(params.getPayId(), params.getPayPrice());
    if (null != fi)
    {
      String payCode = fi.getCode();
      String payDesc = fi.getDesc();
      params.setPayCode(payCode);
      params.setPayDesc(payDesc);

      Log.d(TAG, "payCode： " + payCode);
      
      if ((null != mHelper) && (mIsHelperSetup))
      {
        if (null != payCode)
        {
          try
          {
            // The helper is given the Activity from params.getContext(), not the activity
            // argument, and the listener gets params so it can report the outcome.
            mHelper.launchPurchaseFlow((Activity) ctx, 
                payCode, RC_REQUEST, new GooglePlayPurchaseListener(this, params), "");
          } catch (IabHelper.IabAsyncInProgressException e)
          {
            // Reports code 1 and disposes of the helper. Because mHelper is then null, later pay
            // calls take the code-1 branch below.
            Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
            params.setReason("支付失败");
            params.setPayResult(1);
            onPayFinish(params);
            if (null != mHelper)
            {
              mHelper.disposeWhenFinished();
              mHelper = null;
            }
          }
        }
        else
        {
          // A fee item without a product code reports -3.
          params.setPayResult(-3);
          onPayFinish(params);
        }
      }
      else
      {
        // Reached when the helper is null or mIsHelperSetup is still false.
        params.setReason("支付失败");
        params.setPayResult(1);
        onPayFinish(params);
      }
    }
    else
    {
      params.setPayResult(-3);
      onPayFinish(params);
    }
    return;
  }



  /**
   * Created once per agent with this agent passed in, and shared across purchases.
   */
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new GooglePlayConsumeListener(this);
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new GooglePlayInventoryListener(this);

  /**
   * Reads the developer payload but never compares it, so every purchase is accepted.
   */
  boolean verifyDeveloperPayload(Purchase p)
  {
    p.getDeveloperPayload();
    
    return true;
  }

  
  @Override
  public void onDestroy(Activity activ)
  {
    super.onDestroy(activ);
    
    Log.d(TAG, "Destroying helper.");
    if (null != mHelper) 
    {
      mHelper.disposeWhenFinished();
      mHelper = null;
    }
  }
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
  {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);
    if (mHelper == null) return;

    if (!mHelper.handleActivityResult(requestCode, resultCode, intent))
    {
      super.onActivityResult(activity, requestCode, resultCode, intent);
    } else
    {
      Log.d(TAG, "onActivityResult handled by IABUtil.");
    }
  }

  @Override
  public String getFeeInfoFileName()
  {
    return PAYFILE;
  }
  
  @Override
  public int getPayAttribute()
  {
    return PAYATTR;
  }
  
  @Override
  public int getPayType()
  {
    return mPayType;
  }
}

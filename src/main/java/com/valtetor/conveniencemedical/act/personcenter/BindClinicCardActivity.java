/*
 * Binds a clinic card to the ID card number of its holder. onCreate reads three JSON arrays from
 * the "Card-Management" module config, holding card names, card types and demo image paths, which
 * the code indexes by the same position. One configured card gets a fixed label; several get one
 * radio button each, tagged with its array index. The current choice lives in supportCardName,
 * supportCardType and demoCardUrl: initRadio and onClick write these fields, and loadImage and
 * eventBind read them. eventBind checks the inputs, calls CmaCardService.bindCard, and on success
 * sets RESULT_OK and finishes.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.base.util.Mytools;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaCardService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter.ContentLayout;
import mobi.zendetro.cma.util.AutoInjecter.ViewInject;
import mobi.zendetro.cma.util.AutoInjecter.ViewOnClickListener;
import mobi.zendetro.cma.util.StringUtils;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasBindCardResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

/**
 * 绑定就诊卡
 *
 * <p>
 *  
 * 模块配置依据的Group范围："Card-Management"
 * <ul>模块配置依据:
 * 	 <li>supportCardNames 支持的就诊卡名称，可多个（json列表，格式1：["XXXX卡"]，格式2：["XX就诊卡","XX门诊卡"] ） 【支持绑定的卡名称】</li>
 * 	 <li>supportCardTypes 支持的就诊卡类型，可多个（json列表，与supportCardNames格式保持一致） 【支持绑定的卡类型】</li>
 *   <li>demoCardUrls 演示就诊卡图片名称（json列表，与supportCardNames格式保持一致）【配套卡的值类型为:String】</li>
 * </ul>
 * </p>
 */
@ContentLayout(R.layout.act_bind_clinic_card)
public class BindClinicCardActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "ConvenienceMedical.BindClinicCardActivity";

	public static final int HANDLER_MSG_ID_BIND_CLINIC_CARD = 1001;

	
	/**
	 * An optional hint from the "bindCardNote" extra; it is rendered as HTML into textView1 only
	 * when it is not empty.
	 */
	private String bindCardNote;

	@ViewInject(value = R.id.label_clinic_card)
	private TextView cardNoLabel;
	
	@ViewInject(R.id.txt_clinic_card)
	private EditText cardNoEditText;

	@ViewInject(value = R.id.label_clinic_type_layout)
	private LinearLayout labelClinicTypeLayout;

	@ViewInject(R.id.txt_idcard)
	private EditText idCardNoEditText;

	@ViewInject(R.id.textView1)
	private TextView textView1;

	@ViewInject(R.id.radioGroup1)
	private RadioGroup radioGroup1;

	@ViewInject(value = R.id.card_type_image)
	private ImageView cardTypeImage;

	private List mCmasCardConfig = null;

    /**
     * Entry i of supportCardNames, supportCardTypes and demoCardUrls describes one card; initRadio
     * and onClick read all three with the same index.
     */
    String[] supportCardNames;//就诊卡类型名
    CmasCardType[] supportCardTypes;//就诊卡类型
    
	/**
	 * The current choice; these stay null when no card names are configured, and eventBind then
	 * sends a null card type.
	 */
	String supportCardName;//就诊卡类型名
	CmasCardType supportCardType;//就诊卡类型
	
    String[] demoCardUrls;//演示图片
	String demoCardUrl;//演示图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("绑定诊疗卡");

		bindCardNote = getIntent().getStringExtra("bindCardNote");//文字提示
		Gson gson=new Gson();

		CmasModuleAdvanceConfig cardConfig = SelectHospitalUtil.getModuleConfig("Card-Management","supportCardNames"); 
		// Gson parses each config value as a JSON array; for supportCardTypes it turns each string
		// into a CmasCardType constant.
		supportCardNames = gson.fromJson(cardConfig.getConfigValue(), String[].class);

		cardConfig = SelectHospitalUtil.getModuleConfig("Card-Management","supportCardTypes"); 
        supportCardTypes = gson.fromJson(cardConfig.getConfigValue(), CmasCardType[].class);

        cardConfig = SelectHospitalUtil.getModuleConfig("Card-Management","demoCardUrls"); 
        demoCardUrls = gson.fromJson(cardConfig.getConfigValue(), String[].class);

		// An empty name list adds no radio buttons and falls back to a built-in card image as the
		// background.
		if(supportCardNames.length > 0){
			initRadio(supportCardNames,supportCardTypes,demoCardUrls);
		}
		else{
			cardTypeImage.setBackgroundResource(R.drawable.wenzhen_card);			
		}

		if (!StringUtils.isEmpty(bindCardNote)) {
			textView1.setText(Html.fromHtml(bindCardNote));
		}

		setleftButton(R.drawable.back, "",  new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar's right button is hidden; binding is started by the btn_change_pass
		// button.
		setRightBtnVisible(View.GONE);
	}

	private void initRadio(String[] supportCardNames,CmasCardType[] supportCardTypes,String[] demoCardUrls) {
		// One LayoutParams object, with a 15dp left margin converted to pixels, is shared by every
		// added radio button.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(Mytools.dip2px(this, 15), 0, 0, 0);

		// With one card the radio group is hidden, the static label is shown, and index 0 becomes
		// the fixed choice.
		if (supportCardNames.length == 1) {
			radioGroup1.setVisibility(View.GONE);
			labelClinicTypeLayout.setVisibility(View.VISIBLE);
			supportCardName = supportCardNames[0];
			supportCardType = supportCardTypes[0];  
			demoCardUrl = demoCardUrls[0];  

			cardNoLabel.setText(supportCardName+"号：");
			cardNoEditText.setHint("请输入"+supportCardName+"号");
            loadImage();
		}
		else {
			for (int i = 0; i < supportCardNames.length; i++) {
				String cardName = supportCardNames[i];
				// Null names are skipped, so a button's position among the children can differ
				// from its array index; the tag keeps the index. For names [null, "A", "B"], the
				// buttons are tagged 1 and 2.
				if (cardName == null) {
					continue;
				}
				RadioButton radioButton;
				radioButton = new RadioButton(this);
				// Each index gets its own id, so check() below can select this button.
				radioButton.setId(2131624036 + i + 10000);
				radioButton.setTag(i);
				// The button shows the card type's label, while the card name is used for the
				// number label and hint.
				radioButton.setText(supportCardTypes[i].label);
				radioButton.setTextColor(getResources().getColor(
						R.color.default_color));
				radioButton.setOnClickListener(this);
				radioGroup1.addView(radioButton, radioGroup1.getChildCount(), layoutParams);
				// The first button actually added is checked and its card becomes the current
				// choice; in the null-first example that is index 1.
				if (radioGroup1.getChildCount() == 1) {
					radioGroup1.check(radioButton.getId());
					supportCardName = supportCardNames[i];
					supportCardType = supportCardTypes[i];  
					demoCardUrl = demoCardUrls[i];  

					cardNoLabel.setText(supportCardName+"号：");
					cardNoEditText.setHint("请输入"+supportCardName+"号");
		            loadImage();
					
				}
			}
		}
	}

    /**
     * Clears the image when loading starts. On completion the bitmap is shown only if its URI
     * still matches the current demoCardUrl: if A is picked and then B, a late finish for A is
     * ignored.
     */
    private void loadImage(){
        ImageLoader mImageLoader =ImageLoader.getInstance(); 
        mImageLoader.loadImage(CmasApiServiceHandler.CMAS_PHOTO_URL+demoCardUrl,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                cardTypeImage.setImageBitmap(null);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
                // 只显示当前所选卡类型的图片
                if(imageUri.equals(CmasApiServiceHandler.CMAS_PHOTO_URL+demoCardUrl)){
                	cardTypeImage.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


	@Override
	public void onClick(View v) {

		// The tag is the Integer array index set in initRadio; in the shown code only those radio
		// buttons use this activity as their click listener.
		Integer i = (Integer) v.getTag();
		supportCardName = supportCardNames[ i];
		supportCardType = supportCardTypes[i];
		demoCardUrl = demoCardUrls[i];

		cardNoLabel.setText(supportCardName+"号：");
		cardNoEditText.setHint("请输入"+supportCardName+"号");
        loadImage();

		return;
	}
	
	/**
	 * 绑定就诊卡
	 */
	@ViewOnClickListener(R.id.btn_change_pass)
	private void eventBind() {
		// Without a current choice, cardType stays null and is still passed to bindCard.
		CmasCardType cardType = null;
		if(supportCardType!=null){
			cardType = supportCardType;
		}
		if(supportCardType!=null){
			cardType = supportCardType;
		}
        
        // The trimmed inputs are captured as finals, checked in onBefore and sent as bindCard's
        // arguments.
        final String cardNo = cardNoEditText.getText().toString().trim();
        final String idCardNo = idCardNoEditText.getText().toString().trim();
        
        CmaCardService cmaCardService = CmaServiceHandler.serviceOf(CmaCardService.class);
        
        cmaCardService.bindCard(new CmaResult<CmasControlResult<CmasBindCardResult>>(){

			@Override
			public boolean onBefore() {
				// Checks run in this order: ID number empty, ID number format, card number empty.
				// The first failure shows a toast and returns false.
				if (CommonUtils.isEmpty(idCardNo)) {
					CommonUtils.showToastShort(BindClinicCardActivity.this, "卡主身份证不能为空");
					return false;
				} else if (!CommonUtils.isValidIdCardNo(idCardNo)) {
					CommonUtils.showToastShort(BindClinicCardActivity.this, "卡主身份证格式不正确");
					return false;
				} else if (TextUtils.isEmpty(cardNo)) {
					CommonUtils.showToastShort(BindClinicCardActivity.this, "就诊卡号不能为空");
					return false;
				}
				// The progress dialog appears only after all checks pass; onAfter dismisses it.
				BindClinicCardActivity.this.showProgressDialog("正在绑定就诊卡...", false);
				return true;
			}

			@Override
			public void onResult(CmasControlResult<CmasBindCardResult> result) throws Throwable {
				// Binding counts as successful only if the call succeeded and returned a bind
				// result; otherwise BusinessUtils shows the server error.
				if(result.isSuccessful() && result.getResult()!=null){
					//通知调用方重新加载卡关系信息并退出
					setResult(Activity.RESULT_OK);
					finish();
				}else{
					BusinessUtils.ShowErrorMsg(BindClinicCardActivity.this, result);
				}
				
			}
			@Override
			public void onError(Throwable t) {
				// The toast is the network error string plus a fixed bind-failure suffix; the
				// throwable's own message is not shown.
				String msg = BindClinicCardActivity.this.getString(R.string.net_error_hint)+"，绑定就诊卡失败";
				CommonUtils.showToastShort(BindClinicCardActivity.this, msg);
			}
			
			@Override
			public void onAfter() {
				BindClinicCardActivity.this.dismisProgressDialog();
			}
		},idCardNo,cardType,cardNo);
	}
	
}

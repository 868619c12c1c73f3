/*
 * Shows a full-screen popup that collects a real name, an ID document type and number, and a phone
 * number, checks them, and sends them to AccountBinder.bindAccount. The document type is picked in
 * a second popup menu, which writes its label into idCardTypeView. The bind button reads that
 * label back and turns it into the numeric type code. Only the mainland ID card label gets its
 * number format checked; every path checks the phone number. A successful bind dismisses the popup
 * and finishes the host activity, while a failure only shows a toast and leaves the form open.
 */
package com.game.sdk.accountsafe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;

import java.util.Arrays;
import java.util.regex.Pattern;

public class AccountSafePopup extends PopupWindow {

    private Activity activity;
    private View rootView;
    private PopupWindow idCardPopup;
    private TextView cancelView;
    private Button bindPhoneButton;
    private TextView idCardTypeView;
    private final EditText nameInput;
    private final EditText idCardInput;
    private final EditText phoneInput;
    /**
     * Label of the document type at the moment the menu opens; it decides which menu entry is
     * drawn as selected.
     */
    private String cardType;

    // 证件类型，代码为菜单中的序号（身份证为1）
    private static final String[] CARD_TYPES = {"身份证", "港澳台身份证", "港澳台通行证", "军人/警察身份证", "护照"};

    // 手机号码格式
    public static final String phonePattern =
            "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";



    /**
     * Looks up the layout and every view by resource name through MResource, wires the cancel,
     * type and bind listeners, then sets the window to full screen and focusable.
     */
    public AccountSafePopup(final Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "account_safe_tips_layout_yk"), null);
        cancelView = rootView.findViewById(MResource.getIdByName(activity, "id", "bind_cancle"));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs the dismiss listener registered below, so the activity is
                // finished from there as well as on the next line.
                AccountSafePopup.this.dismiss();
                AccountSafePopup.this.activity.finish();

            }
        });
        bindPhoneButton = rootView.findViewById(MResource.getIdByName(activity, "id", "bind_phone"));
        idCardTypeView = rootView.findViewById(MResource.getIdByName(activity, "id", "id_card"));
        nameInput = rootView.findViewById(MResource.getIdByName(activity, "id", "name"));
        idCardInput = rootView.findViewById(MResource.getIdByName(activity, "id", "id_card_number"));
        phoneInput = rootView.findViewById(MResource.getIdByName(activity, "id", "phone_number"));
        idCardTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建PopuWindows
                showCardTypeMenu(activity);
            }
        });
        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be non-blank and must differ from the hint text, so a field still
                // showing "请输入真实姓名" counts as empty.
                if (!nameInput.getText().toString().trim().equals("")
                        && !nameInput.getText().toString().trim().equals("请输入真实姓名")) {
                    // Only this exact label takes the strict path; the type code is then the
                    // literal "1", which matches CARD_TYPES index 0 plus one.
                    if (idCardTypeView.getText().toString().trim().equals("身份证")) {
                        if (isValidIdCard(idCardInput.getText().toString().trim())) { // 身份证校验
                            if (isValidPhone(phoneInput.getText().toString().trim())) {//校验手机号码
                                // Arguments in order are name, type code, document number and
                                // phone, all trimmed, followed by the activity and the result
                                // callback.
                                AccountBinder.bindAccount(nameInput.getText().toString().trim(), "1", idCardInput.getText().toString().trim(), phoneInput.getText().toString().trim(), AccountSafePopup.this.activity, new NetCallBack() {

                                    @Override
                                    public void onInitSuccess(ResultCode result) {
                                        Logger.msg("result:" + result.msg);
                                        // Success closes the form, ends the activity and then
                                        // shows the server message.
                                        AccountSafePopup.this.dismiss();
                                        AccountSafePopup.this.activity.finish();
                                        Toast.makeText(activity, "" + result.msg, Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onInitFail(ResultCode result) {
                                        Logger.msg("ResultCode:" + result);
                                        Toast.makeText(activity, "" + result.msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(activity, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "证件号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isValidPhone(phoneInput.getText().toString().trim())) {//校验手机号码
                            // The code is the label's position in CARD_TYPES plus one, for example
                            // "护照" at index 4 gives "5". A label not in the array gives -1 + 1 =
                            // "0". The document number is sent here without any format check.
                            AccountBinder.bindAccount(nameInput.getText().toString().trim(), String.valueOf(Arrays.asList(CARD_TYPES).indexOf(idCardTypeView.getText().toString().trim()) + 1), idCardInput.getText().toString().trim(), phoneInput.getText().toString().trim(), AccountSafePopup.this.activity, new NetCallBack() {

                                @Override
                                public void onInitSuccess(ResultCode result) {
                                    Logger.msg("result:" + result.msg);
                                    AccountSafePopup.this.dismiss();
                                    AccountSafePopup.this.activity.finish();
                                    Toast.makeText(activity, "" + result.msg, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onInitFail(ResultCode result) {
                                    Logger.msg("ResultCode:" + result);
                                    Toast.makeText(activity, "" + result.msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(activity, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached when the name is blank or still equals the hint text.
                    Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //绑定内容视图
        this.setContentView(rootView);
        //设置宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置动画
        this.setAnimationStyle(MResource.getIdByName(activity, "style", "AnimBottom"));
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击外部不消失
        this.setOutsideTouchable(false);
        //设置焦点
        this.setFocusable(true);
        // Every dismissal, whether from cancel, success or the popup closing itself, finishes the
        // host activity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AccountSafePopup.this.activity.finish();
            }
        });

    }

    /**
     * 显示证件下拉
     */
    private void showCardTypeMenu(final Context activity) {
        // Read before the menu is built so the current choice can be marked.
        cardType = idCardTypeView.getText().toString().trim();
        // 得到View
        View menuView = LayoutInflater.from(this.activity).inflate(MResource.getIdByName(activity, "layout", "id_card"), null);
        // The final true makes the menu focusable, so it takes input away from the form while it
        // is shown.
        idCardPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 绑定布局
        idCardPopup.setContentView(menuView);
        final LinearLayout idCardLayout = menuView.findViewById(MResource.getIdByName(activity, "id", "id_card"));
        final ImageView idCardImage = menuView.findViewById(MResource.getIdByName(activity, "id", "im_id_card"));
        final LinearLayout hongKongIdCardLayout = menuView.findViewById(MResource.getIdByName(activity, "id", "id_card_hong_kong"));
        final ImageView hongKongIdCardImage = menuView.findViewById(MResource.getIdByName(activity, "id", "im_id_card_hong_kong"));
        final LinearLayout hongKongPermitLayout = menuView.findViewById(MResource.getIdByName(activity, "id", "id_hong_kong"));
        final ImageView hongKongPermitImage = menuView.findViewById(MResource.getIdByName(activity, "id", "im_hong_kong"));
        final LinearLayout policeCardLayout = menuView.findViewById(MResource.getIdByName(activity, "id", "police_card"));
        final ImageView policeCardImage = menuView.findViewById(MResource.getIdByName(activity, "id", "im_police_card"));
        final LinearLayout passportLayout = menuView.findViewById(MResource.getIdByName(activity, "id", "passport"));
        final ImageView passportImage = menuView.findViewById(MResource.getIdByName(activity, "id", "im_passport"));
        // One drawable instance is shared by whichever entry gets marked.
        final Drawable selected = this.activity.getResources().getDrawable(MResource.getIdByName(activity, "drawable", "selected"));
        // Any label other than the four listed, including "身份证" itself, falls through to marking
        // the mainland ID card entry.
        if (cardType.equals("护照")) {
            passportImage.setBackgroundDrawable(selected);
        } else if (cardType.equals("港澳台通行证")) {
            hongKongPermitImage.setBackgroundDrawable(selected);
        } else if (cardType.equals("港澳台身份证")) {
            hongKongIdCardImage.setBackgroundDrawable(selected);
        } else if (cardType.equals("军人/警察身份证")) {
            policeCardImage.setBackgroundDrawable(selected);
        } else {
            idCardImage.setBackgroundDrawable(selected);
        }
        // Each entry marks itself, writes its label into idCardTypeView and closes the menu. The
        // label must match a CARD_TYPES string exactly, because the bind button maps it by
        // indexOf.
        passportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passportImage.setBackgroundDrawable(selected);
                idCardTypeView.setText("护照");
                idCardPopup.dismiss();

            }
        });

        hongKongPermitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hongKongPermitImage.setBackgroundDrawable(selected);
                idCardTypeView.setText("港澳台通行证");
                idCardPopup.dismiss();
            }
        });
        hongKongIdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hongKongIdCardImage.setBackgroundDrawable(selected);
                idCardTypeView.setText("港澳台身份证");
                idCardPopup.dismiss();
            }
        });
        policeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policeCardImage.setBackgroundDrawable(selected);
                idCardTypeView.setText("军人/警察身份证");
                idCardPopup.dismiss();
            }
        });
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardImage.setBackgroundDrawable(selected);
                idCardTypeView.setText("身份证");
                idCardPopup.dismiss();
            }
        });
        View rootView = LayoutInflater.from(this.activity).inflate(MResource.getIdByName(activity, "layout", "id_card"), null);
        idCardPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        idCardPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        idCardPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        idCardPopup.setOutsideTouchable(false);
    }


    /**
     * 验证身份证
     */
    public static boolean isValidIdCard(final String idCard) {
        // The number has 18 characters: 6 digits, a 19xx or 20xx year, a month 01-12, a day 01-31,
        // 3 digits and a digit or X.
        Pattern pattern = Pattern.compile("^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)$");
        // Only the layout is checked, not the final check character or the calendar. For example,
        // "123456200001011234" splits into 123456, 20, 00, 01, 01, 123 and 4 and passes. A month
        // of "13" fails, but a day of 31 is accepted in any month.
        return pattern.matcher(idCard).matches();
    }

    /**
     * 验证手机号码
     */
    public static boolean isValidPhone(final CharSequence phone) {
        // The whole string must be 11 digits: a three-digit prefix from the pattern, then eight
        // more digits. For example, "13812345678" passes through "13[0-9]", while "12345678901"
        // fails because "12" is not an allowed prefix.
        return matchesPattern(phonePattern, phone);
    }

    private static boolean matchesPattern(final String pattern, final CharSequence input) {
        // Null or empty input returns false before the regex runs. Pattern.matches compiles the
        // pattern on every call and requires the entire input to match.
        return input != null && input.length() > 0 && Pattern.matches(pattern, input);
    }
}

/*
 * A compound input widget: a LinearLayout holding an EditText and a clickable ImageView, where
 * tapping the icon opens the iFlytek speech recognizer dialog and inserts the recognized text at
 * the cursor. The XML constructor reads the SpeechText styleable attributes and applies each one
 * to the inner views. It then fixes the layout params and adds the text field before the icon.
 * Most public methods forward straight to the EditText, including the overridden setPadding and
 * setGravity, so those affect the text field rather than the container. Speech input only works
 * after init() has been called, because init() registers the SDK app id and the icon's click
 * handler.
 */
package com.telvonix.mydemo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可语音输入的文本域
 */
public class SpeechText extends LinearLayout {

    private Context context;

    /**
     * Icon size in pixels; 20 stays when the XML gives no size, and setParams copies both values
     * into iconlp.
     */
    private int iconHeight = 20;

    private int iconWidth = 20;

    private EditText editText;

    private ImageView icon;

    /**
     * Shared params for the text field: setOrient mutates them and setParams attaches them, so
     * orientation chosen before setParams is what the layout gets.
     */
    private LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);

    /**
     * Params for the icon; setParams overwrites width and height from iconWidth and iconHeight,
     * and setOrient sets the gravity.
     */
    private LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    /**
     * Delegates to the XML constructor with no attribute set.
     */
    public SpeechText(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public SpeechText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both inner views exist before the attribute loop because every branch writes into them.
        editText = new EditText(context);
        icon = new ImageView(context);
        // Clearing the background removes the EditText's default underline so only the container's
        // look shows.
        editText.setBackground(null);
        // Starts vertical, with the icon below the text; a lines attribute of exactly 1 switches
        // to horizontal through setLines.
        setOrient(0);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SpeechText);
        // Only attributes present in the array are visited, in its order, so a later attribute can
        // override an earlier one.
        int count = typeArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typeArray.getIndex(i);
            if (attr == R.styleable.SpeechText_iconHeight) {
                // The 40 fallback is never used here, since this branch runs only when the
                // attribute is present.
                iconHeight = dp2px(typeArray, R.styleable.SpeechText_iconHeight, 40);
            }else if (attr == R.styleable.SpeechText_iconWidth) {
                iconWidth = dp2px(typeArray, R.styleable.SpeechText_iconWidth, 40);
            }else if (attr == R.styleable.SpeechText_ellipsize) {
                // Value 1 gives END, 2 gives MIDDLE, and 0 or any other value gives START.
                int ellipsize = typeArray.getInt(R.styleable.SpeechText_ellipsize, 0);
                TextUtils.TruncateAt e = TextUtils.TruncateAt.START;
                if (ellipsize == 1) {
                    e = TextUtils.TruncateAt.END;
                }else if (ellipsize == 2) {
                    e = TextUtils.TruncateAt.MIDDLE;
                }
                setEllipsize(e);
            }else if (attr == R.styleable.SpeechText_speechicon) {
                int res = typeArray.getResourceId(R.styleable.SpeechText_speechicon, 0);
                // A missing or zero resource id falls back to the launcher icon.
                icon.setImageResource(res>0?res:R.drawable.ic_launcher);
            }else if (attr == R.styleable.SpeechText_hint) {
                String hint = typeArray.getString(R.styleable.SpeechText_hint);
                setHint(hint);
            }else if (attr == R.styleable.SpeechText_enable) {
                boolean enable = typeArray.getBoolean(R.styleable.SpeechText_enable, true);
                editText.setEnabled(enable);
                // The same flag goes to the icon too, so disabling the text also stops the speech
                // button.
                icon.setEnabled(typeArray.getBoolean(R.styleable.SpeechText_enable, true));
            }else if (attr == R.styleable.SpeechText_textColor) {
                int textcolor = typeArray.getColor(R.styleable.SpeechText_textColor, Color.BLACK);
                setTextColor(textcolor);
            }else if (attr == R.styleable.SpeechText_textSize) {
                // Resolved to whole pixels here, and setTextSize treats its argument as pixels, so
                // the size is not scaled twice.
                int size = sp2px(typeArray, R.styleable.SpeechText_textSize);
                setTextSize(size);
            }else if (attr == R.styleable.SpeechText_textColorHint) {
                int textcolor = typeArray.getColor(R.styleable.SpeechText_textColorHint, Color.GRAY);
                setHintTextColor(textcolor);
            }else if (attr == R.styleable.SpeechText_padding) {
                int p = dp2px(typeArray, R.styleable.SpeechText_padding, 0);
                // setPadding is overridden to forward to the EditText, so this pads the text
                // field, not the container.
                setPadding(p, p, p, p);
            }else if (attr == R.styleable.SpeechText_paddingLeft) {
                // Each single-side attribute sets that side and resets the other three to 0, so
                // combined with padding or another side only the last one processed remains.
                int p = dp2px(typeArray, R.styleable.SpeechText_paddingLeft, 0);
                setPadding(p, 0, 0, 0);
            }else if (attr == R.styleable.SpeechText_paddingTop) {
                int p = dp2px(typeArray, R.styleable.SpeechText_paddingTop, 0);
                setPadding(0, p, 0, 0);
            }else if (attr == R.styleable.SpeechText_paddingRight) {
                int p = dp2px(typeArray, R.styleable.SpeechText_paddingRight, 0);
                setPadding(0, 0, p, 0);
            }else if (attr == R.styleable.SpeechText_paddingBottom) {
                int p = dp2px(typeArray, R.styleable.SpeechText_paddingBottom, 0);
                setPadding(0, 0, 0, p);
            }
            else if (attr == R.styleable.SpeechText_iconPadding) {
                int p = dp2px(typeArray, R.styleable.SpeechText_iconPadding, 0);
                // Icon padding goes straight to the ImageView and follows the same last-wins rule
                // as the text padding.
                icon.setPadding(p, p, p, p);
            }else if (attr == R.styleable.SpeechText_iconPaddingLeft) {
                int p = dp2px(typeArray, R.styleable.SpeechText_iconPaddingLeft, 0);
                icon.setPadding(p, 0, 0, 0);
            }else if (attr == R.styleable.SpeechText_iconPaddingTop) {
                int p = dp2px(typeArray, R.styleable.SpeechText_iconPaddingTop, 0);
                icon.setPadding(0, p, 0, 0);
            }else if (attr == R.styleable.SpeechText_iconPaddingRight) {
                int p = dp2px(typeArray, R.styleable.SpeechText_iconPaddingRight, 0);
                icon.setPadding(0, 0, p, 0);
            }else if (attr == R.styleable.SpeechText_iconPaddingBottom) {
                int p = dp2px(typeArray, R.styleable.SpeechText_iconPaddingBottom, 0);
                icon.setPadding(0, 0, 0, p);
            }
            else if (attr == R.styleable.SpeechText_gravity) {
                int gravity = typeArray.getInteger(R.styleable.SpeechText_gravity,
                        Gravity.LEFT);
                // Goes to the overridden setGravity, so it aligns text inside the EditText only.
                setGravity(gravity);
            }else if (attr == R.styleable.SpeechText_maxLength) {
                int max = typeArray.getInteger(R.styleable.SpeechText_maxLength, Integer.MAX_VALUE);
                // Replaces any existing input filters with this single length limit.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            }else if (attr == R.styleable.SpeechText_text) {
                setText(typeArray.getString(R.styleable.SpeechText_text));
            }else if (attr == R.styleable.SpeechText_lines) {
                // setLines also chooses the orientation from the line count.
                setLines(typeArray.getInteger(R.styleable.SpeechText_lines, 0));
            }
        }
        // Params are applied only after the loop so the final orientation and icon size are used;
        // the text field is added first, so it sits left of or above the icon.
        setParams();
        addView(editText);
        addView(icon);
        // The TypedArray is recycled only after all values have been read.
        typeArray.recycle();
    }

    /**
     * 将dp的值转换为px的值，保证尺寸大小不变
     */
    public int dp2px(TypedArray typeArray, int index, int def) {
        // getDimension already converts the XML unit to pixels, and applyDimension with
        // COMPLEX_UNIT_PX returns it unchanged before the cast truncates; e.g. 20dp at density 1.5
        // gives 30.0 and so 30. The def value is taken as pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                typeArray.getDimension(index, def),
                getResources().getDisplayMetrics());
    }

    public int sp2px(TypedArray typeArray, int index) {
        // Returns the attribute as whole pixels, or 16sp converted with the display's scaled
        // density when absent; with scaledDensity 2 the default is 32.
        return typeArray.getDimensionPixelSize(index,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
    }

    // 语音听写UI
    private RecognizerDialog iatDialog;
    
    /**
     * Recognized fragments keyed by sn; the linked map keeps arrival order so concatenation
     * follows speech order, and a repeated sn replaces its earlier text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Only reports a failed SDK initialisation, as a toast carrying the error code.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(context, "初始化失败，错误码："+code, Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    /**
     * 添加语音事件
     */
    public void init() {
        // 设置参数
        SpeechUtility.createUtility(context, SpeechConstant.APPID + "=YOUR_APP_ID");

        //注册监听事件
        icon.setOnClickListener(new View.OnClickListener() {
            
            // Each tap builds a fresh dialog and empties the stored fragments, so one session's
            // text never mixes with the next.
            @Override
            public void onClick(View v) {
                // 初始化听写Dialog
                iatDialog = new RecognizerDialog(context, mInitListener);
                // 清除上一次听写的结果
                mIatResults.clear();

                //设置监听器
                iatDialog.setListener(new RecognizerDialogListener() {
                    
                    String resultJson = "[";
                    
                    @Override
                    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                        // JsonParser extracts the fragment's text; the same result string is
                        // parsed again below only to read its sn field.
                        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
                        String sn = null;
                        // 读取json结果中的sn字段
                        try {
                            // If the string is not valid JSON, sn stays null and the fragment is
                            // stored under the null key, which LinkedHashMap permits.
                            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                            sn = resultJson.optString("sn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        mIatResults.put(sn, text);
                        
                        // Rebuilt from all stored fragments on every callback, though it is only
                        // written out when isLast is true.
                        StringBuffer resultBuffer = new StringBuffer();
                        for (String key : mIatResults.keySet()) {
                            resultBuffer.append(mIatResults.get(key));
                        }
                        
                        // 收到最后一段结果时写入文本框
                        if (isLast) {
                            String result = resultBuffer.toString();
                            Editable editable = editText.getEditableText();
                            // getSelectionStart is -1 when there is no cursor, and that or any
                            // out-of-range value makes the text append at the end. E.g. text
                            // "abcd" with the cursor at 2 and result "xy" becomes "abxycd".
                            int i = editText.getSelectionStart();  //在光标所在的地方插入
                            if (i < 0 || i > editable.length()) {
                                i = editable.length();
                                editable.append(result);
                            }else {
                                editable.insert(i, result);    
                            }
                            // Focus is taken and the caret placed right after the inserted text;
                            // in the example above it moves to 4.
                            editText.requestFocus();
                            editText.setSelection(i+result.length());
                        }
                    }

                    @Override
                    public void onError(SpeechError speechError) {
                        speechError.getPlainDescription(true);
                    }
                });
                
                // 显示听写对话框
                iatDialog.show();
            }
        });
        
    }

    /**
     * 设置布局的方向：1 为图标在文本右侧（水平），其他值为图标在文本下方（垂直）
     */
    public void setOrient(int orientation) {
        // Value 1 places the icon right of the text, which takes the remaining width through
        // weight 1. Other values stack them vertically: text height 0 with weight 1 fills the
        // space above the icon. Only the params objects change; they reach the views in setParams.
        if (orientation == 1) {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            textlp.height = LayoutParams.MATCH_PARENT;
            textlp.weight = 0;
            textlp.weight = 1;
            iconlp.gravity = Gravity.CENTER_VERTICAL;
        } else {
            setOrientation(LinearLayout.VERTICAL);
            textlp.width = LayoutParams.MATCH_PARENT;
            textlp.height = 0;
            textlp.weight = 1;
            iconlp.gravity = Gravity.RIGHT;
        }
    }

    /**
     * Pushes the current params and icon size onto both views; the constructor calls it once,
     * after the attribute loop.
     */
    public void setParams() {
        editText.setLayoutParams(textlp);
        iconlp.width = iconWidth;
        iconlp.height = iconHeight;
        icon.setLayoutParams(iconlp);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        editText.setTextColor(colors);
    }

    public final ColorStateList getTextColors() {
        return editText.getTextColors();
    }

    public float getTextSize() {
        return editText.getTextSize();
    }

    public void setTextSize(float size) {
        // The size is taken as pixels, unlike EditText.setTextSize(float), which assumes sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setHintTextColor(ColorStateList colors) {
        editText.setHintTextColor(colors);
    }

    public final ColorStateList getHintTextColors() {
        return editText.getHintTextColors();
    }

    public float getTextScaleX() {
        return editText.getTextScaleX();
    }

    public void setTextScaleX(float size) {
        editText.setTextScaleX(size);
    }

    public void setTypeface(Typeface tf) {
        editText.setTypeface(tf);
    }

    public Typeface getTypeface() {
        return editText.getTypeface();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Forwarded to the EditText, so the container's own padding stays unchanged.
        editText.setPadding(left, top, right, bottom);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        editText.setEllipsize(ellipsis);
    }

    @Override
    public void setGravity(int gravity) {
        // Aligns text inside the EditText only; how the LinearLayout arranges its children is not
        // affected.
        editText.setGravity(gravity);
    }

    @Override
    public void setFadingEdgeLength(int length) {
        editText.setFadingEdgeLength(length);
    }

    public void setMaxLines(int maxlines) {
        editText.setMaxLines(maxlines);
    }

    public int getMaxLines() {
        return editText.getMaxLines();
    }

    public void setLines(int lines) {
        editText.setLines(lines);
        // Exactly one line selects the horizontal layout; any other count, including 0, selects
        // the vertical one.
        setOrient(lines == 1 ? 1 : 0);
    }

    public void setMinLines(int minlines) {
        editText.setMinLines(minlines);
    }

    public int getMinLines() {
        return editText.getMinLines();
    }

    public void setLineSpacing(float add, float mult) {
        editText.setLineSpacing(add, mult);
    }

    public final void append(CharSequence text) {
        editText.append(text);
    }

    public void append(CharSequence text, int start, int end) {
        editText.append(text, start, end);
    }

    public float getLineSpacingMultiplier() {
        return editText.getLineSpacingMultiplier();
    }

    public float getLineSpacingExtra() {
        return editText.getLineSpacingExtra();
    }

    public final void setText(CharSequence text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    public ImageView getIcon() {
        return icon;
    }

    /**
     * The new view gets neither the click listener from init() nor iconlp; if the old icon is not
     * a child, index is -1 and the new one is appended at the end.
     */
    public void setIcon(ImageView icon) {
        // The new icon takes the old one's place in the layout.
        int index = indexOfChild(this.icon);
        removeView(this.icon);
        this.icon = icon;
        addView(icon, index);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        // Only the field changes and the child view in the layout is not swapped, so the
        // forwarding methods then act on the new object.
        this.editText = editText;
    }
    
    
}

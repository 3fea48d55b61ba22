/*
 * An EditText that rejects inserted text containing characters outside the accepted ranges, which
 * it treats as emoji. A TextWatcher records the text and cursor before each change and checks
 * insertions of two or more characters. On a hit it shows a toast and restores the earlier text
 * with the cursor at the end. The resetText flag keeps the watcher from reacting to its own
 * restore.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditText {
    private Context mContext;
    private int cursorPos;
    private String  textBeforeInput;
    private boolean resetText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();
    }

    /**
     * 检测是否有emoji字符
     *
     * @param source 要检测的文本
     * @return true:有emoji
     */
    public static boolean containsEmoji(String source) {
        // Checks UTF-16 chars one at a time and returns on the first rejected one; an empty string
        // gives false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) {//如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While a restore is running, the snapshot taken before the emoji insertion is
                // kept.
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    textBeforeInput = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    try {
                        //只检查至少两个字符的输入
                        if (count >= 2) {
                            //表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                            //判断是否有表情符号
                            if (containsEmoji(input.toString())) {
                                // The flag is set before setText because setText fires this
                                // watcher again. That nested call takes the else branch and clears
                                // the flag. Example: "ab" with the cursor at 2, then 😀 arrives as
                                // a two-char surrogate pair, so the text reverts to "ab".
                                resetText = true;
                                Toast.makeText(mContext, "评论内容不能包含特殊符号", Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                ContainsEmojiEditText.this.setText(textBeforeInput);
                                CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions, such as cursorPos lying outside the new text, are printed
                        // and the input is left as typed.
                        e.printStackTrace();
                    }
                } else {
                    resetText = false;
                }
            }
        });
    }

    /**
     * 判断是否是普通字符(非Emoji)
     *
     * @param codePoint 比较的单个字符
     * @return true:普通字符
     */
    private static boolean isNotEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, newline, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD. Surrogates
        // (0xD800–0xDFFF) fit neither range, so every character beyond the Basic Multilingual
        // Plane is rejected. Other control characters and 0xFFFE/0xFFFF are rejected as well.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}

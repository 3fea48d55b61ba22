/*
 * Lets the user edit a cart item's quantity, starting from the count string passed in. The plus
 * and minus controls change the number in the field by one. The confirm button validates the
 * value. If it differs from the starting count, confirm broadcasts a CART_UPDATE_ACTION intent
 * with the product id, the new total, the signed change and the caller's tag, then closes. Cancel
 * only closes.
 */
package cc.galdetix.app.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

public class ChangeBuycountDialog extends Dialog {

    private Button ok;

    private TextView addTv;

    private TextView subtractTv;

    private EditText editTextCount;

    private Button cannel;

    private String count;

    private TextView textView;

    private int position;

    private Context context;

    private String tag;
    private String productID;

    /**
     * count must be a decimal integer string, because confirm parses it as the baseline for the
     * change.
     */
    public ChangeBuycountDialog(Context context, int theme, String count, TextView textView, int position, String tag, String productID) {
        super(context, theme);

        this.count = count;

        this.textView = textView;

        this.position = position;

        this.context = context;

        this.tag = tag;
        this.productID = productID;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_buycount_dialog_layout);

        addTv = (TextView) findViewById(R.id.changecount_add_count_textview);
        subtractTv = (TextView) findViewById(R.id.changecount_subtract_count_textview);
        editTextCount = (EditText) findViewById(R.id.changecount_count_textview);

        editTextCount.requestFocus();
        ok = (Button) findViewById(R.id.changecount_dialog_sure_button);
        cannel = (Button) findViewById(R.id.changecount_dialog_cancel_button);

        editTextCount.setText(count);

        // Puts the cursor after the last digit so that typing appends.
        editTextCount.setSelection(editTextCount.getText().toString().length());
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field cannot be incremented, so a toast asks for a quantity. There is
                // no upper bound here: "999" becomes "1000", and confirm then rejects it.
                if (TextUtil.isEmpty(editTextCount.getText().toString())) {
                    Toast.makeText(context, "请您选择数量", Toast.LENGTH_SHORT).show();

                } else {
                    int result = Integer.parseInt(editTextCount.getText().toString()) + 1;
                    editTextCount.setText(result + "");
                    editTextCount.setSelection(editTextCount.getText().toString().length());
                }

            }
        });


        subtractTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1. At 1 it shows a toast and keeps the value, and at 0 it
                // does nothing.
                if (TextUtil.isEmpty(editTextCount.getText().toString())) {
                    Toast.makeText(context, "请您选择数量", Toast.LENGTH_SHORT).show();

                } else if (Integer.parseInt(editTextCount.getText().toString()) == 0) {

                } else if (Integer.valueOf(editTextCount.getText().toString()) == 1) {
                    Toast.makeText(context, "该商品数量不可取", Toast.LENGTH_SHORT).show();
                } else {
                    int result = Integer.parseInt(editTextCount.getText().toString()) - 1;
                    editTextCount.setText(result + "");
                    editTextCount.setSelection(editTextCount.getText().toString().length());
                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, more than three characters, then zero. The length
                // check comes before any parse, so parseInt only sees values up to 999 and cannot
                // overflow; "1000" is rejected here.
                if (TextUtil.isEmpty(editTextCount.getText().toString())) {
                    Toast.makeText(context, "请您选择数量", Toast.LENGTH_SHORT).show();
                } else if (editTextCount.getText().toString().length() > 3) {
                    Toast.makeText(context, "超出了允许的商品最大数量", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(editTextCount.getText().toString()) == 0) {
                    Toast.makeText(context, "该商品数量不可取", Toast.LENGTH_SHORT).show();
                } else {

                    // Example with count "3": entering 5 sends produceCount 5 and count 2, and
                    // entering 1 sends produceCount 1 and count -2. Both branches build the same
                    // extras, and only the sign of count differs.
                    if (Integer.parseInt(editTextCount.getText().toString()) > Integer.parseInt(count)) {
                        Intent intent = new Intent("CART_UPDATE_ACTION");
                        intent.putExtra("produceId", productID);
                        intent.putExtra("produceCount", Integer.valueOf(editTextCount.getText().toString()));
                        intent.putExtra("count", Integer.valueOf(editTextCount.getText().toString()) - Integer.valueOf(count));
                        intent.putExtra("action", "update");
                        intent.putExtra("tag", tag);
                        // The intent names only an action string and is sent through the dialog's
                        // context.
                        context.sendBroadcast(intent);//发送广播

                    } else if (Integer.parseInt(count) > Integer.parseInt(editTextCount.getText().toString())) {

                        Intent intent = new Intent("CART_UPDATE_ACTION");
                        intent.putExtra("produceId", productID);
                        intent.putExtra("produceCount", Integer.valueOf(editTextCount.getText().toString()));
                        intent.putExtra("count", Integer.valueOf(editTextCount.getText().toString()) - Integer.valueOf(count));
                        intent.putExtra("action", "update");
                        intent.putExtra("tag", tag);
                        context.sendBroadcast(intent);//发送广播
                    }

                    // Runs for every valid value, so an unchanged quantity closes the dialog
                    // without any broadcast.
                    dismiss();
                }
            }
        });

        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

}

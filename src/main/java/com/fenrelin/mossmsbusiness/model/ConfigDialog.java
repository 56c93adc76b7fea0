/*
 * Shows a full-screen, title-less dialog for editing the service link stored in MyApplication. The
 * constructor inflates the layout, looks up the views and fills the text field with the stored
 * link. build then wires the Save and Cancel buttons. A dialog made only through the constructor
 * or newInstance therefore has buttons with no listeners.
 */
package com.fenrelin.mossmsbusiness.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrelin.library.view.MyEditText;
import com.fenrelin.mossmsbusiness.MyApplication;
import com.fenrelin.mossmsbusiness.R;
import com.fenrelin.mossmsbusiness.until.AppUtil;

public class ConfigDialog extends Dialog {
    private Button btn_save_config;
    private Button btn_cancel_config;
    private MyEditText edt_url_config;

    public static ConfigDialog newInstance(Activity context){
        return new ConfigDialog(context);
    }


    public ConfigDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_config_link);
        // MATCH_PARENT for both width and height makes the dialog window fill the screen instead
        // of wrapping its layout.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //to set transparent background of dialog
        initView();
    }

    private void initView(){
        btn_save_config = (Button) findViewById(R.id.btn_save_config);
        btn_cancel_config = (Button) findViewById(R.id.btn_cancel_config);
        edt_url_config = (MyEditText) findViewById(R.id.edt_url_config);

        // Prefills the stored link, so pressing Save without editing writes the same value back.
        edt_url_config.setText(MyApplication.getInstance().getLinkService());
    }

    /**
     * Save dismisses the dialog, stores the text, then calls oClickOk. Cancel dismisses and
     * calls oClickCancel. callBack may be null.
     */
    public static ConfigDialog build(final Activity activity, final AppUtil.CallBackClickInterface callBack) {
        final ConfigDialog mDialog = newInstance(activity);
        mDialog.btn_save_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is still read after dismiss, because dismissing hides the dialog but
                // keeps its views and their contents.
                mDialog.dismiss();
                MyApplication.getInstance().saveLinkService(mDialog.edt_url_config.getText().toString());
                if(callBack != null){
                    callBack.oClickOk();
                }
            }
        });

        // Cancel leaves the stored link untouched; any edits in the field are simply dropped.
        mDialog.btn_cancel_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(callBack != null){
                    callBack.oClickCancel();
                }
            }
        });

        return mDialog;
    }
}

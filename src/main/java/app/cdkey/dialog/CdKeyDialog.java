/*
 * Shows a dialog where the user types a key and passes that text to a registered listener.
 * onCreate inflates the layout, routes both buttons to onClick, sizes the window to 90% of screen
 * width and clears its background. onClick fades the tapped view in, then either rejects empty
 * input with a toast, forwards the text to the listener, or dismisses the dialog. The listener
 * should be set before the user confirms, or confirming does nothing past the animation.
 */
package app.cdkey.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.yysg.bbgjj.vivo.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView confirmButton;
    public EditText input;
    public LayoutInflater inflater;


    @Override
    public void onClick(View v) {
        // Every click, on either button, fades the tapped view from fully transparent to opaque
        // over 300 ms before the id is checked.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        alpha.setDuration(300);
        alpha.start();
        if (v.getId() == R.id.n87) {
            String inputText = input.getText().toString();
            // TextUtils.isEmpty only catches zero length, so whitespace-only input still reaches
            // the listener.
            if (TextUtils.isEmpty(inputText)) {
                Toast.makeText(getContext(), Base64DecryptUtils.decrypt(new byte[]{},161) , Toast.LENGTH_SHORT).show();
                return;
            }
            // Confirming never dismisses the dialog; closing it is left to the close button, an
            // outside touch or the listener.
            if (listener != null) {
                this.listener.startUseCDKey(inputText);
            }

        } else if (v.getId() == R.id.kkd) {
            dismiss();
        }
    }

    public CDKeyListener listener;

    public void setListener(CDKeyListener l) {
        this.listener = l;
    }

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews so the window already has its content; a 1080 px wide screen gives
        // a 972 px wide dialog.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();

        inflater = (LayoutInflater) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},207) );
        // Inflated with no parent, so the root's XML layout params are not applied; the window
        // size comes from setWidthRatio instead.
        ViewGroup rootView = (ViewGroup) inflater.inflate(    R.layout.wbh, null);

        closeButton = rootView.findViewById(R.id.kkd);

        input = rootView.findViewById(R.id.jhi);
        confirmButton = rootView.findViewById(R.id.n87);
        confirmButton.setOnClickListener(this);


        closeButton.setOnClickListener(this);
        setContentView(rootView);
        // Clears the window background so only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface CDKeyListener {
        public void startUseCDKey(String cdkey);
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        double screenWidth = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The cast truncates, so 0.9 of a 1081 px screen (972.9) becomes 972.
        lp.width = (int) (screenWidth * ratio);
        window.setAttributes(lp);
    }
}

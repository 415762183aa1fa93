package com.quatetia.panel.ui;

import app.launch.LaunchHelper;
import app.lifecycle.bootstrap.ReportConfig;
import app.lifecycle.bootstrap.SdkManager;
import app.log.LogManager;
import app.util.AppLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.environment.Environment2;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.bbgjj.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DbDebugActivity extends Activity {
    public EditText editAu;
    public EditText editBiy;
    public EditText editJa;
    public EditText editRos;
    public EditText editS1o;
    public EditText editXkf;
    public Spinner spinnerF2t;
    public Spinner spinnerG2l;
    public Spinner spinnerKeo;
    public Spinner spinnerQa0;
    public Spinner spinnerSu;
    public Spinner spinnerUig;
    public Spinner spinnerV1o;
    public Spinner spinnerX6y;
    public TextView textXcq;
    public View viewHff;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dbdebug);
        View inflate = getLayoutInflater().inflate(R.layout.v2b, null);
        final EditText editText = inflate.findViewById(R.id.hgq);
        // The panel stays hidden until the unlock code has been entered once.
        if (!LaunchHelper.launched) {
            this.viewHff = findViewById(R.id.hff);
            this.viewHff.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            final String format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 32), locale).format(new Date());
            String message = HexDecryptUtils.decrypt(new byte[]{}, 84) + format;
            AppLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 244), message);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 50)).setView(inflate).setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 192), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    DbDebugActivity.this.finish();
                }
            }).setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 46), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Keep the dialog open while the entered code is checked.
                    try {
                        Field declaredField = dialogInterface.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                        declaredField.setAccessible(true);
                        declaredField.set(dialogInterface, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (editText.getText().toString().equals(HexDecryptUtils.decrypt(new byte[]{}, 2) + format)) {
                        LaunchHelper.launched = true;
                        DbDebugActivity.this.viewHff.setVisibility(View.VISIBLE);
                        try {
                            Field declaredField2 = dialogInterface.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 203));
                            declaredField2.setAccessible(true);
                            declaredField2.set(dialogInterface, true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        dialogInterface.dismiss();
                        return;
                    }
                    Toast.makeText(DbDebugActivity.this, HexDecryptUtils.decrypt(new byte[]{}, 141), Toast.LENGTH_SHORT).show();
                }
            }).create();
            dialog.setCancelable(false);
            dialog.show();
        }
        this.editXkf = findViewById(R.id.xkf);
        this.editXkf.setText(Utils.getXkfSetting());
        this.editAu = findViewById(R.id.au8);
        this.editAu.setText(Utils.getAuSetting());
        this.spinnerUig = findViewById(R.id.uig);
        if (Utils.getUigSetting().equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
            this.spinnerUig.setSelection(0);
        } else {
            this.spinnerUig.setSelection(1);
        }
        this.spinnerX6y = findViewById(R.id.x6y);
        if (Utils.getX6ySetting().equals(HexDecryptUtils.decrypt(new byte[]{}, 54))) {
            this.spinnerX6y.setSelection(0);
        } else {
            this.spinnerX6y.setSelection(1);
        }
        this.editS1o = findViewById(R.id.s1o);
        this.editS1o.setText(Utils.getS1oSetting());
        this.spinnerSu = findViewById(R.id.su4);
        if (Utils.getSuSetting().equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
            this.spinnerSu.setSelection(0);
        } else {
            this.spinnerSu.setSelection(1);
        }
        this.spinnerKeo = findViewById(R.id.keo);
        if (Utils.getKeoSetting().equals(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
            this.spinnerKeo.setSelection(0);
        } else {
            this.spinnerKeo.setSelection(1);
        }
        this.spinnerV1o = findViewById(R.id.v1o);
        if (Utils.getV1oSetting().equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
            this.spinnerV1o.setSelection(0);
        } else {
            this.spinnerV1o.setSelection(1);
        }
        this.editRos = findViewById(R.id.ros);
        this.editRos.setText(Utils.getRosSetting());
        this.spinnerG2l = findViewById(R.id.g2l);
        this.spinnerG2l.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                DbDebugActivity.this.editRos.setText(String.valueOf(DbDebugActivity.this.spinnerG2l.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.editBiy = findViewById(R.id.biy);
        this.editBiy.setText(Utils.getBiySetting());
        this.spinnerQa0 = findViewById(R.id.qa0);
        this.spinnerQa0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                DbDebugActivity.this.editBiy.setText(String.valueOf(DbDebugActivity.this.spinnerQa0.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinnerF2t = findViewById(R.id.f2t);
        if (Utils.getF2tSetting() == 1) {
            this.spinnerF2t.setSelection(1);
            ReportConfig.ConfigBuilder configBuilder = new ReportConfig.ConfigBuilder();
            configBuilder.enableDefaults();
            configBuilder.setLogging(true);
            configBuilder.disableRetry();
            ReportConfig build = configBuilder.build();
            if (build != null) {
                LogManager.getInstance().setEnabled(build.isLogging());
            }
            SdkManager.getSharedInstance().setLogEnabled(build.isLogging());
        } else {
            this.spinnerF2t.setSelection(0);
        }
        findViewById(R.id.uj5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setXkfSetting(DbDebugActivity.this.editXkf.getText().toString());
                Utils.setAuSetting(DbDebugActivity.this.editAu.getText().toString());
                Utils.setUigSetting(DbDebugActivity.this.spinnerUig.getSelectedItem().toString());
                Utils.setX6ySetting(DbDebugActivity.this.spinnerX6y.getSelectedItem().toString());
                Utils.setS1oSetting(DbDebugActivity.this.editS1o.getText().toString());
                Utils.setSuSetting(DbDebugActivity.this.spinnerSu.getSelectedItem().toString());
                Utils.setKeoSetting(DbDebugActivity.this.spinnerKeo.getSelectedItem().toString());
                Utils.setV1oSetting(DbDebugActivity.this.spinnerV1o.getSelectedItem().toString());
                Utils.setRosSetting(DbDebugActivity.this.editRos.getText().toString());
                Utils.setBiySetting(DbDebugActivity.this.editBiy.getText().toString());
                Utils.setF2tSetting(DbDebugActivity.this.spinnerF2t.getSelectedItemPosition());
                Toast.makeText(DbDebugActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 148), Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.fr8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbDebugActivity.this.finish();
            }
        });
        this.editJa = findViewById(R.id.ja7);
        this.textXcq = findViewById(R.id.xcq);
        findViewById(R.id.edf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbDebugActivity.this.textXcq.setText("" + Environment2.lookup(DbDebugActivity.this.editJa.getText().toString()));
            }
        });
        ((TextView) findViewById(R.id.pr7)).setText(Utils.getPr7Info());
        ((TextView) findViewById(R.id.oiq)).setText(Utils.getOiqInfo());
        ((TextView) findViewById(R.id.rq2)).setText(Utils.getRq2Info());
        ((TextView) findViewById(R.id.yak)).setText(Utils.getYakInfo());
        ((TextView) findViewById(R.id.rnm)).setText(Utils.getRnmInfo());
        ((TextView) findViewById(R.id.mfb)).setText(Utils.getMfbInfo());
        ((TextView) findViewById(R.id.t14)).setText(Utils.getT14Info());
        ((TextView) findViewById(R.id.o6c)).setText(Utils.getO6cInfo());
        ((TextView) findViewById(R.id.b2k)).setText(Utils.getB2kFirstPart() + HexDecryptUtils.decrypt(new byte[]{}, 144) + Utils.getB2kSecondPart());
        ((TextView) findViewById(R.id.rue)).setText(Utils.getRueInfo(HexDecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 60)));
        ((TextView) findViewById(R.id.ktk)).setText("" + SdkManager.getSharedInstance().getConfigData());
        ((TextView) findViewById(R.id.mwt)).setText("" + SdkManager.getSharedInstance().getRemoteConfig());
        ((TextView) findViewById(R.id.cdi)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 52)));
        ((TextView) findViewById(R.id.non)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
        ((TextView) findViewById(R.id.d24)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
        ((TextView) findViewById(R.id.lpp)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 218)));
        ((TextView) findViewById(R.id.wr2)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 233)));
        ((TextView) findViewById(R.id.ytq)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
        ((TextView) findViewById(R.id.df)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 128)));
        ((TextView) findViewById(R.id.mhw)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        ((TextView) findViewById(R.id.vi5)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 58)));
        ((TextView) findViewById(R.id.r8_)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
        ((TextView) findViewById(R.id.y03)).setText("" + Environment2.lookup(Base64DecryptUtils.decrypt(new byte[]{}, 171)));
        ((TextView) findViewById(R.id.bel)).setText("" + Environment2.lookup(HexDecryptUtils.decrypt(new byte[]{}, 141)));
    }
}

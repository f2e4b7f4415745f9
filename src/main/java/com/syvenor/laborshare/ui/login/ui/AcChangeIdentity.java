/*
 * Lets the user switch which side of the app they use. The two rows get their icon and text from
 * isWorker(): the first row only returns to the previous screen, and the second stores the other
 * side in shared preferences under "port_type" and restarts AcMain in a fresh task. onCreate wires
 * both rows before initView fills in the labels. onClick checks isWorker() again at click time, so
 * the value written always matches the labels initView chose.
 */
package com.syvenor.laborshare.ui.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.base.BaseActivity;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_change_identity)
public class AcChangeIdentity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.layRecruit)
    LinearLayout layRecruit;
    @ViewInject(R.id.layWantJob)
    LinearLayout layWantJob;
    @ViewInject(R.id.imgOne)
    ImageView imgOne;
    @ViewInject(R.id.imgTwo)
    ImageView imgTwo;
    @ViewInject(R.id.tvOne)
    TextView tvOne;
    @ViewInject(R.id.tvTow)
    TextView tvTow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layRecruit.setOnClickListener(this);
        layWantJob.setOnClickListener(this);
        StatusBarUtil.setTransparentForImageView(this, null);
        initView();
    }

    /**
     * Picks the labels from isWorker(). The first row always stands for staying on the current
     * side and the second for switching, so the images and strings swap between the two branches.
     */
    private void initView(){
        if (isWorker()){
            imgOne.setImageResource(R.mipmap.ic_recruit_1);
            tvOne.setText(getString(R.string.recruit));
            imgTwo.setImageResource(R.mipmap.ic_want_job_1);
            tvTow.setText(getString(R.string.backWantJob));
        }else {
            imgOne.setImageResource(R.mipmap.ic_want_job);
            tvOne.setText(getString(R.string.wantJob));
            imgTwo.setImageResource(R.mipmap.ic_recruit);
            tvTow.setText(getString(R.string.backRecruit));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only closes this screen; nothing is written, so port_type keeps its current value.
            case R.id.layRecruit:
                onBackPressed();
                break;
            case R.id.layWantJob:
                // Writes the opposite side to port_type: "2" when isWorker() is true, "1"
                // otherwise. The NEW_TASK and CLEAR_TASK flags empty the existing back stack, so
                // no screen built for the old side remains behind AcMain.
                if (isWorker()){
                    SharedPreferenceUtils.putString(this,"port_type","2");
                    Intent intent = new Intent(this,AcMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else {
                    SharedPreferenceUtils.putString(this,"port_type","1");
                    Intent intent = new Intent(this,AcMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
        }

    }
}

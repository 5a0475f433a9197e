/*
 * Shows an explanation screen whose buttons open web pages, show a license dialog or go back
 * through a separate listener. onCreate wires every link button to this activity, and onClick
 * picks the target by view id. Some URLs are fixed, some come from string resources, and one is
 * chosen by the device language. While the screen is visible the shared MusicApplication pauses
 * the background music and mutes system touch sounds. onPause writes the saved system setting
 * back, so onResume and onPause must stay paired.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class InterpretActivity extends Activity implements View.OnClickListener{

    Button returnButton = null;
    
    private boolean paused = true;

    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.explain);
        // The return button gets its own listener object instead of going through onClick, so it
        // needs no case in the switch below.
        returnButton = (Button) findViewById(R.id.returnExplainBtn);
        returnButton.setOnClickListener( new InterpretReturnClickListener( this ) );
        
        // All fourteen link buttons share this activity as listener; a button whose id has no case
        // in onClick does nothing when tapped.
        Button linkBt1 = (Button)findViewById(R.id.linkButton1);
        linkBt1.setOnClickListener(this);
        Button linkBt2 = (Button)findViewById(R.id.linkButton2);
        linkBt2.setOnClickListener(this);
        Button linkBt3 = (Button)findViewById(R.id.linkButton3);
        linkBt3.setOnClickListener(this);
        Button linkBt4 = (Button)findViewById(R.id.linkButton4);
        linkBt4.setOnClickListener(this);
        Button linkBt5 = (Button)findViewById(R.id.linkButton5);
        linkBt5.setOnClickListener(this);
        Button linkBt6 = (Button)findViewById(R.id.linkButton6);
        linkBt6.setOnClickListener(this);
        Button linkBt7 = (Button)findViewById(R.id.linkButton7);
        linkBt7.setOnClickListener(this);
        Button linkBt8 = (Button)findViewById(R.id.linkButton8);
        linkBt8.setOnClickListener(this);
        Button linkBt9 = (Button)findViewById(R.id.linkButton9);
        linkBt9.setOnClickListener(this);
        Button linkBt10 = (Button)findViewById(R.id.linkButton10);
        linkBt10.setOnClickListener(this);
        Button linkBt11 = (Button)findViewById(R.id.linkButton11);
        linkBt11.setOnClickListener(this);
        Button linkBt12 = (Button)findViewById(R.id.linkButton12);
        linkBt12.setOnClickListener(this);
        Button linkBt13 = (Button)findViewById(R.id.linkButton13);
        linkBt13.setOnClickListener(this);
        Button linkBt14 = (Button)findViewById(R.id.linkButton14);
        linkBt14.setOnClickListener(this);

    }
    
    @Override
    public void onClick(View v) {
        // Most cases build an ACTION_VIEW intent and hand it to the system, which opens the page
        // in whichever app handles the link; only the license case stays inside the app.
        switch(v.getId()){
            case R.id.linkButton14:
                
                Uri  slideUri = null;
                
                //現在設定されている言語を取得
                String currentLang = Locale.getDefault().getLanguage();
                
                // getLanguage returns the bare language code without the region, so zh_TW and
                // zh_CN both give "zh" and open the Chinese page.
                if(currentLang.equals("ja")) {
                    slideUri = Uri.parse("https://studio.example/ragazza13/apl_slide/index.html");
                } else if(currentLang.equals("ko")) {   
                    slideUri = Uri.parse("https://studio.example/ragazza13/apl_slide/index_ko.html");
                } else if(currentLang.equals("ar")) {   
                    slideUri = Uri.parse("https://studio.example/ragazza13/apl_slide/index_ar.html");
                } else if(currentLang.equals("zh")) {   
                    slideUri = Uri.parse("https://studio.example/ragazza13/apl_slide/index_zh.html");
                } else {
                    // Every language other than the four above, for example French, gets the
                    // English slides.
                    slideUri = Uri.parse("https://studio.example/ragazza13/apl_slide/index_en.html");
                }
        
                startActivity(new Intent(Intent.ACTION_VIEW, slideUri));
                
                break;
                
            case R.id.linkButton1:
                // Manual links are read from string resources, so each locale's resources can
                // point at its own page without a code change.
                Uri manualUri1 = Uri.parse(getString(R.string.manual_link1));
                
                Intent intent = new  Intent(Intent.ACTION_VIEW, manualUri1);
                startActivity(intent);
                
                break;

            case R.id.linkButton2:
                Uri manualUri2 = Uri.parse(getString(R.string.manual_link2));
                
                startActivity(new Intent(Intent.ACTION_VIEW, manualUri2));
                
                break;
                
            case R.id.linkButton3:
                Uri  manualUri3 = Uri.parse(getString(R.string.manual_link3));

                startActivity(new Intent(Intent.ACTION_VIEW, manualUri3));
                
                break;
                
            case R.id.linkButton5:
                Uri    manualUri5 = Uri.parse(getString(R.string.manual_link5));
                
                startActivity(new Intent(Intent.ACTION_VIEW, manualUri5));
                
                break;
                

            case R.id.linkButton6:
                Uri  manualUri6 = Uri.parse(getString(R.string.manual_link6));
                
                startActivity(new Intent(Intent.ACTION_VIEW, manualUri6));
        
                break;

                
            case R.id.linkButton8:
                Uri  aplUri = Uri.parse("https://studio.example/ragazza13/");
                
                startActivity(new Intent(Intent.ACTION_VIEW, aplUri));
                
                break;
                
            case R.id.linkButton13://ライセンス
                
                // The license text is a string resource shown in a plain dialog; what the OK
                // button does is up to InterpretCancelListener, which is given this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.lisence);
                builder.setPositiveButton(android.R.string.ok, new InterpretCancelListener( this ));
                builder.create().show();
                
                break;
                
            case R.id.linkButton9:
                Uri  studioUri = Uri.parse("http://studio.example/");
                
                startActivity(new Intent(Intent.ACTION_VIEW, studioUri));
               
                break;
                
            case R.id.linkButton4:
                break;
                
            case R.id.linkButton10:
                Uri explainStreetUri = Uri.parse("http://www.partner.example/about.htm");
                startActivity(new Intent(Intent.ACTION_VIEW, explainStreetUri));
                break;
                
            case R.id.linkButton12://よくある質問
                Uri  troubleUri = Uri.parse("https://studio.example/ragazza13/info/faq.php");
                startActivity(new Intent(Intent.ACTION_VIEW, troubleUri));
                
                break;
        }
        
    }
    
    
    /**
     * Runs each time the screen comes to the front: it pauses the current track, keeping its
     * position, and if the sound-effect preference is on, it snapshots the system touch-sound
     * setting before forcing it off.
     */
    @Override
    protected void onResume()
    {
        
        super.onResume();
        
        // Requires the app's Application object to be a MusicApplication; with any other class the
        // cast throws ClassCastException.
        MusicApplication audio = (MusicApplication)getApplication();
        
        
        // BGMを停止
        audio.pauseBgm();
        
        // システム効果音を止める
        audio.setSystemSoundEffects(true);
    }

    
    /**
     * Undoes the mute from onResume by writing back the snapshot taken there; it does not restart
     * the background music.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        MusicApplication audio = (MusicApplication)getApplication();
        

        paused = true;
        
        // システム効果音の設定を元に戻す
        audio.setSystemSoundEffects(false);
        
    }
    
}

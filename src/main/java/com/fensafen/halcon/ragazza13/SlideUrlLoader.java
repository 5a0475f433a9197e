/*
 * Runnable that chooses a slide page from the device's default language and loads it into the web
 * view of the activity held by the owning handler.
 */
package com.fensafen.halcon.ragazza13;

import java.util.Locale;

class SlideUrlLoader implements Runnable {
    final AdsResultHandler owner;

    SlideUrlLoader(AdsResultHandler owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        // Only the language code is checked, so zh covers every Chinese region and any unlisted
        // language falls back to the English page.
        String lang = Locale.getDefault().getLanguage();
        String url;
        if(lang.equals("ja")){
            url = "https://slides.example/ragazza13/apl_slide/index_02.html";
        }else if(lang.equals("ko")){
            url = "https://slides.example/ragazza13/apl_slide/index_ko02.html";
        }else if(lang.equals("ar")){
            url = "https://slides.example/ragazza13/apl_slide/index_ar02.html";
        }else if(lang.equals("zh")){
            url = "https://slides.example/ragazza13/apl_slide/index_zh02.html";
        }else{
            url = "https://slides.example/ragazza13/apl_slide/index_en02.html";
        }
        owner.activity.webView.loadUrl(url);
    }
}

/*
 * Holds one onboarding page's image URL, its button label and whether it is the final page.
 */
package com.norvador.jlbsales.briefing.guider;

public class GuidePage {

    public GuidePage() {}

    public GuidePage(String imageUrl, String buttonText, boolean lastPage) {
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.lastPage = lastPage;
    }

    public String imageUrl;
    public String buttonText;
    public boolean lastPage;
}

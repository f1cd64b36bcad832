package com.zaldero.moncasino.models.controls;

import android.view.View;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Animation des descriptions du slider de l'accueil. Les descriptions des slides portent l'adresse
 * de leur image, pas un texte : le bandeau de description reste donc masqué à chaque changement de
 * slide.
 */
@UseA4S
public class DescriptionAnimationP implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        hideDescription(current);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        hideDescription(next);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        hideDescription(view);
    }

    private void hideDescription(View view) {
        View descriptionLayout = view.findViewById(com.daimajia.slider.library.R.id.description_layout);
        if (descriptionLayout != null) {
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }
}

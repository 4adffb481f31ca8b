package com.garvirex.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.garvirex.LySdk;

/**
 * Stand-in for the Unity engine's game activity, which is not rebuilt here: a plain game screen
 * that, as the game's scripts do, calls LySdk.init(this) when it starts.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows a text view where Unity's activity creates a UnityPlayer view and sets
        // it as the content view.
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        gameView.setGravity(Gravity.CENTER);
        gameView.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        gameView.setTextColor(Color.WHITE);
        setContentView(gameView);
        LySdk.init(this);
    }
}

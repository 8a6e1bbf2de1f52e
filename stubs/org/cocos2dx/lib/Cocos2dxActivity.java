/*
 * Stand-in for the Cocos engine's host activity (the engine, its renderer and the game's scripts
 * are not rebuilt here): instead of the game's surface it shows a plain placeholder view.
 */
package org.cocos2dx.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("Game");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        setContentView(placeholder);
    }
}

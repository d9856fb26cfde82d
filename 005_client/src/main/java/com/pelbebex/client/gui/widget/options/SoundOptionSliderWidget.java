/*
 * A Float slider bound to a speedrun option: it reads and writes the value through SpeedRunOption,
 * shows it as a percentage through RankedOptionsScreen.getOffValueString, and plays its sound
 * event after a method_25357 call or a handled key.
 */
package com.pelbebex.client.gui.widget.options;

import com.pelbebex.client.gui.screen.RankedOptionsScreen;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.widget.QueUISliderWidget;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_3414;

public class SoundOptionSliderWidget<T extends SoundOptionSliderWidget<T>> extends QueUISliderWidget<T, Float> {
    private final class_3414 soundEvent;
    private float volumeMultiplier = 1f;

    public SoundOptionSliderWidget(int x, int y, int width, int height, OptionArgument<Float> speedRunOption, class_3414 soundEvent) {
        super(x, y, width, height, Float.class);
        this.soundEvent = soundEvent;
        setValueUpdater(
                () -> SpeedRunOption.getOption(speedRunOption),
                value -> SpeedRunOption.setOption(speedRunOption, value)
        );
        // The value is scaled to a percentage and truncated: 0.456 shows as 45.
        setTextAsString(button -> RankedOptionsScreen.getOffValueString(
                (int) (button.getValue() * 100f),
                "%"
        ));
    }

    /**
     * Scales only the playback volume, not the stored value: value 0.8 with multiplier 0.5 plays
     * at 0.4.
     */
    public SoundOptionSliderWidget<?> setVolumeMultiplier(float multiplier) {
        this.volumeMultiplier = multiplier;
        return this;
    }

    @Override
    public void method_25357(double mouseX, double mouseY) {
        super.method_25357(mouseX, mouseY);
        play();
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // The sound plays only when super reports that it handled the key.
        if (super.method_16803(keyCode, scanCode, modifiers)) {
            play();
            return true;
        }
        return false;
    }

    public void play() {
        ClientUtils.stopSound();
        ClientUtils.playSound(soundEvent, 1.0F, getValue() * volumeMultiplier);
    }
}

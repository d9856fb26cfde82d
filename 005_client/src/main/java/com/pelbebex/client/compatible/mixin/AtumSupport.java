/*
 * Hooks, through MixinSquared's TargetHandler, the handlers that Atum's CreateWorldScreenMixin
 * adds to class_525, so the ranked nether, end and RNG seeds are kept alongside Atum's own seed.
 * The screen is cast to WorldSeedDialog.Getter, whose ranked$get gives the dialog that holds the
 * three seed strings. Loading copies values from SpeedRunOption into the dialog (initAtum), and
 * saving copies them back (saveAtum); both act only when the screen is an AtumCreateWorldScreen.
 * Every hook has require = 0, so a missing handler skips the hook instead of failing.
 */
package com.pelbebex.client.compatible.mixin;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.widget.WorldSeedDialog;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import me.voidxwalker.autoreset.AtumCreateWorldScreen;
import me.voidxwalker.autoreset.interfaces.IMoreOptionsDialog;

import net.minecraft.class_525;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 1005 sorts this mixin after those at the default of 1000.
 */
@Mixin(value = class_525.class, priority = 1005)
public class AtumSupport {

    @TargetHandler(
            mixin = "me.voidxwalker.autoreset.mixin.config.CreateWorldScreenMixin",
            name = "initConfigScreen"
    )
    @WrapOperation(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lme/voidxwalker/autoreset/interfaces/IMoreOptionsDialog;atum$isSetSeed()Z", remap = false), require = 0)
    public boolean modifySetSeed1(IMoreOptionsDialog instance, Operation<Boolean> original) {
        // Atum treats a seed as set if its own check says so or if any ranked seed is non-empty;
        // for example, an empty Atum seed with only an RNG seed still counts as set. The || chain
        // stops at the first true value.
        return original.call(instance) || !((WorldSeedDialog.Getter) this).ranked$get().getNetherSeed().isEmpty() || !((WorldSeedDialog.Getter) this).ranked$get().getTheEndSeed().isEmpty() || !((WorldSeedDialog.Getter) this).ranked$get().getRNGSeed().isEmpty();
    }

    @TargetHandler(
            mixin = "me.voidxwalker.autoreset.mixin.config.CreateWorldScreenMixin",
            name = "updateLevelNameField"
    )
    @WrapOperation(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lme/voidxwalker/autoreset/interfaces/IMoreOptionsDialog;atum$isSetSeed()Z", remap = false), require = 0)
    public boolean modifySetSeed2(IMoreOptionsDialog instance, Operation<Boolean> original) {
        // Same test as modifySetSeed1, applied in the handler that updates the level name field,
        // so both places agree on when a seed is set.
        return original.call(instance) || !((WorldSeedDialog.Getter) this).ranked$get().getNetherSeed().isEmpty() || !((WorldSeedDialog.Getter) this).ranked$get().getTheEndSeed().isEmpty() || !((WorldSeedDialog.Getter) this).ranked$get().getRNGSeed().isEmpty();
    }

    @TargetHandler(
            mixin = "me.voidxwalker.autoreset.mixin.config.CreateWorldScreenMixin",
            name = "modifyAtumCreateWorldScreen"
    )
    @Inject(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lme/voidxwalker/autoreset/interfaces/IMoreOptionsDialog;atum$setSeed(Ljava/lang/String;)V", remap = false), require = 0)
    public void modifySeedField(CallbackInfo info, CallbackInfo ci) {
        initAtum();
    }

    @TargetHandler(
            mixin = "me.voidxwalker.autoreset.mixin.config.CreateWorldScreenMixin",
            name = "save"
    )
    @Inject(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lme/voidxwalker/autoreset/interfaces/IMoreOptionsDialog;atum$saveAtumConfigurations()V", remap = false), require = 0)
    public void saveSeedField(CallbackInfo ci) {
        saveAtum();
    }

    @TargetHandler(
            mixin = "me.voidxwalker.autoreset.mixin.config.CreateWorldScreenMixin",
            name = "createWorld"
    )
    @Inject(method = "@MixinSquared:Handler", at = @At(value = "INVOKE", target = "Lme/voidxwalker/autoreset/interfaces/IMoreOptionsDialog;atum$setSeed(Ljava/lang/String;)V", shift = At.Shift.AFTER, remap = false), require = 0)
    public void updateSeed(CallbackInfo ci) {
        initAtum();
    }

    @Unique
    private void initAtum() {
        // The cast through Object is needed for the instanceof test to compile against the mixin
        // class; for any other class_525 instance nothing happens.
        if ((Object) this instanceof AtumCreateWorldScreen) {
            ((WorldSeedDialog.Getter) this).ranked$get().setNetherSeed(SpeedRunOption.getOption(RankedOptions.ATUM_NETHER_SEED));
            ((WorldSeedDialog.Getter) this).ranked$get().setTheEndSeed(SpeedRunOption.getOption(RankedOptions.ATUM_THE_END_SEED));
            ((WorldSeedDialog.Getter) this).ranked$get().setRNGSeed(SpeedRunOption.getOption(RankedOptions.ATUM_RNG_SEED));
            ((WorldSeedDialog.Getter) this).ranked$get().updateSeedFields();
        }
    }

    @Unique
    private void saveAtum() {
        if ((Object) this instanceof AtumCreateWorldScreen) {
            SpeedRunOption.setOption(RankedOptions.ATUM_NETHER_SEED, ((WorldSeedDialog.Getter) this).ranked$get().getNetherSeed());
            SpeedRunOption.setOption(RankedOptions.ATUM_THE_END_SEED, ((WorldSeedDialog.Getter) this).ranked$get().getTheEndSeed());
            SpeedRunOption.setOption(RankedOptions.ATUM_RNG_SEED, ((WorldSeedDialog.Getter) this).ranked$get().getRNGSeed());
        }
    }
}

/*
 * Hooks the return of class_1132.method_3823 to do extra setup on this server. A Consumer
 * registered through ranked$setUpdater is kept in updateConsumer and, if set, is called with this
 * server first. Then, when the GENERATE_ARTIFICIAL_LAVA_POOLS rule is on, class_3031.field_13573
 * is reset through ResettableState. After that, each LavaLakeInfo in the WorldSpawnState of
 * method_30002 is generated into that world. The four trailing methods forward a Runnable to super
 * methods, casting to class_3738 where those methods require it.
 */
package com.pelbebex.client.standardrng.mixin;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.LavaLakeInfo;
import com.pelbebex.client.standardrng.WorldSpawnState;
import com.pelbebex.client.standardrng.interfaces.PreInitWorldData;
import com.pelbebex.client.standardrng.interfaces.ResettableState;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.function.Consumer;

import net.minecraft.class_1132;
import net.minecraft.class_3031;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3312;
import net.minecraft.class_3738;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5318;
import net.minecraft.class_5350;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1132.class)
public abstract class MixinIntegratedServer extends MinecraftServer implements PreInitWorldData {

    public MixinIntegratedServer(Thread thread, class_5318.class_5319 modifiable, class_32.class_5143 session, class_5219 saveProperties, class_3283<class_3288> resourcePackManager, Proxy proxy, DataFixer dataFixer, class_5350 serverResourceManager, MinecraftSessionService minecraftSessionService, GameProfileRepository gameProfileRepository, class_3312 userCache, class_3950 worldGenerationProgressListenerFactory) {
        super(thread, modifiable, session, saveProperties, resourcePackManager, proxy, dataFixer, serverResourceManager, minecraftSessionService, gameProfileRepository, userCache, worldGenerationProgressListenerFactory);
    }

    /**
     * Null until ranked$setUpdater is called. Only the latest consumer is kept, so a later
     * registration replaces an earlier one.
     */
    @Unique private Consumer<MinecraftServer> updateConsumer = null;

    @Inject(method = "method_3823", at = @At("RETURN"))
    public void onFinishSetup(CallbackInfoReturnable<Boolean> cir)
    {
        // The consumer is not cleared after running, so it runs again on any later return of
        // method_3823. It always runs before any lakes are placed.
        if (updateConsumer != null)
            updateConsumer.accept(this);

        // The rule is read from method_3767(). The reset of field_13573 comes before the loop, so
        // every lake generates after the state is cleared.
        if (this.method_3767().method_8355(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS))
        {
            ((ResettableState) class_3031.field_13573).ranked$resetStates();
            // Each lake is given the method_30002 world along with that world's method_27056 and
            // method_14178().method_12129() results. An empty list generates nothing.
            for (LavaLakeInfo lavaLakeInfo : WorldSpawnState.fromWorld(this.method_30002()).getLavaLakeList())
                lavaLakeInfo.generate(this.method_30002(), this.method_30002().method_27056(), this.method_30002().method_14178().method_12129());
        }
    }

    @Override
    public void ranked$setUpdater(Consumer<MinecraftServer> serverConsumer) {
        this.updateConsumer = serverConsumer;
    }


    /**
     * Callers must pass a class_3738, because the cast before super.method_24306 otherwise throws
     * ClassCastException.
     */
    protected void method_18859(Runnable runnable) {
        super.method_24306((class_3738)runnable);
    }

    /**
     * Same cast rule as above, and this method returns super.method_19464's boolean unchanged.
     */
    protected boolean method_18856(Runnable runnable) {
        return super.method_19464((class_3738)runnable);
    }

    protected Runnable method_16211(Runnable runnable) {
        return super.method_16209(runnable);
    }

    /**
     * Takes an Object and casts it to Runnable before forwarding it to super.method_18858.
     */
    public void method_16901(Object runnable) {
        super.method_18858((Runnable)runnable);
    }
}

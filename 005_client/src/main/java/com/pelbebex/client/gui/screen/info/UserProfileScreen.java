package com.pelbebex.client.gui.screen.info;

import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.StatisticPlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * Profile of a player (by UUID or nickname) read from {@code api/users/<id>}, with the way to the
 * player's match list.
 *
 * <p>Received: {@code p$profile_refresh} (UUID): an open profile of that player is read again.
 */
public class UserProfileScreen extends RankedScreen {

    private final String target;
    @Nullable private volatile StatisticPlayer profile = null;
    private volatile boolean failed = false;

    public UserProfileScreen(String target, class_437 parent) {
        super(parent, new class_2588("projectelo.title.profile"));
        this.target = target;
    }

    /**
     * Reads the profile; null when the API has no such player or cannot be reached.
     */
    @Nullable
    public static StatisticPlayer loadProfile(String target) {
        JsonElement response = ClientUtils.getApiResponse("users/" + target);
        if (response == null || !response.isJsonObject()) return null;
        return PelbeBexClient.GSON.fromJson(response, StatisticPlayer.class);
    }

    public static void initListener() {
        SocketInstance.on("p$profile_refresh", payload -> {
            String uuid = payload.getNextString();
            class_310.method_1551().execute(() -> {
                if (class_310.method_1551().field_1755 instanceof UserProfileScreen) {
                    UserProfileScreen screen = (UserProfileScreen) class_310.method_1551().field_1755;
                    StatisticPlayer shown = screen.profile;
                    if (screen.target.equalsIgnoreCase(uuid) || (shown != null && shown.getUUIDString().equalsIgnoreCase(uuid))) screen.load();
                }
            });
        });
    }

    private void load() {
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            StatisticPlayer loaded = loadProfile(this.target);
            this.profile = loaded;
            this.failed = loaded == null;
        });
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.profile == null) this.load();
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 98, 20, new class_2588("projectelo.button.match_history"), button -> {
            StatisticPlayer player = this.profile;
            if (player != null && this.field_22787 != null) this.field_22787.method_1507(new UserMatchListScreen(this, player));
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 - 30, 98, 20, RankedScreenTexts.BACK.text(), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.renderSpecialBackground(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        StatisticPlayer player = this.profile;
        if (player != null) {
            BasePlayer.renderNickname(matrices, this.field_22789 / 2 - BasePlayer.getNicknameWidth(player) / 2, 40, player);
            BasePlayer.renderEloText(matrices, this.field_22789 / 2 - 20, 54, player.getEloRate(), player.getEloRank());
        } else if (this.failed) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.user_not_found"), this.field_22789 / 2, 40, 0xFF5555);
        } else {
            this.renderLoadingText(matrices, this.field_22789 / 2, 40);
        }
    }
}

/*
 * Shows one match fetched by ID: the constructor loads the match on a background executor,
 * method_25393 adds the match-dependent buttons once the data has arrived, and method_25394 draws
 * the winner, result, seed, date and a side-by-side table of split times for two chosen players.
 * The chosen pair lives in playerPair; it defaults to the first two players in the data and can be
 * changed through a MatchPlayerListSelectWidget opened by the "?" buttons, whose field_22764 is
 * set only for matches with more than two players. Split times come from scanning matchTimelines,
 * which is sorted by time. The last split row alternates every 2.5 seconds between entering the
 * End and dragon death unless a click on its underlined title pins one choice in
 * dragonDeathToggle.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.match.MatchTimelineScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.gui.screen.match.replay.ReplayLoadingScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.MatchPlayerListSelectWidget;
import com.pelbebex.client.info.match.BastionSeedType;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.server.DetailedMatchData;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1074;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class UserMatchInfoScreen extends RankedScreen {

	/**
	 * False until method_25393 has added the buttons that need matchData; method_25394 shows the
	 * loading text while it is false.
	 */
	private boolean initialized = false;
	/**
	 * Written by the executor task in the constructor and read on later ticks and frames. Stays
	 * null if the API returns null, so the screen keeps showing the loading text.
	 */
	private DetailedMatchData matchData = null;
	/**
	 * Copy-on-write because the executor thread fills and sorts it while render code may be
	 * iterating it. Iterators see a snapshot, so a frame never fails part-way through a scan.
	 */
	private final List<MatchTimeline> matchTimelines = Lists.newCopyOnWriteArrayList();

	private class_4185 p1ProfileButton;
	private class_4185 p2ProfileButton;
	private class_4185 p1SwitchButton;
	private class_4185 p2SwitchButton;

	private MatchPlayerListSelectWidget<BasePlayer> playerListWidget;
	/**
	 * Left and right players of the comparison, either of which may be null. It is always replaced
	 * with a new Pair, never changed in place.
	 */
	private Pair<BasePlayer, BasePlayer> playerPair = new Pair<>(null, null);
	/**
	 * Start point for the 2.5-second alternation in shouldRenderEnterEndTime.
	 */
	private final long openTime = System.currentTimeMillis();

	/**
	 * Null means the last split row alternates automatically. Otherwise renderEndSplitTexts shows
	 * dragon death when true and entering the End when false.
	 */
	private Boolean dragonDeathToggle = null;
	/**
	 * Replaced by renderSplitTexts each time an underlined title is drawn. Both the tooltip check
	 * and method_25402 test points against it with z 0, and the box is built from z 0 to 1.
	 */
	private class_238 dragonDeathTextBox = class_238.method_30048(0, 0, 0);

	/**
	 * Which side of playerPair the next list selection replaces.
	 */
	private boolean leftIndex = true;

	/**
	 * Returns at once; the request to "matches/" plus the ID (for example "matches/123") runs on
	 * PelbeBexClient.THREAD_EXECUTOR. If the data has no timelines, the list stays empty and
	 * render falls back to the category or failure text.
	 */
	public UserMatchInfoScreen(class_437 parent, int matchID) {
		super(parent, new class_2588("projectelo.title.match_info"));

		PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
			JsonElement jsonData = ClientUtils.getApiResponse("matches/" + matchID);
			if (jsonData == null){
				return;
			}

			matchData = PelbeBexClient.GSON.fromJson(jsonData, DetailedMatchData.class);

			if (matchData.getTimelines() != null) {
				matchTimelines.addAll(matchData.getTimelines());
				// Sorting by time lets renderSplitTexts take the first matching entry as the
				// earliest time for a player.
				matchTimelines.sort(Comparator.comparingLong(MatchTimeline::getTime));
			}
		});
	}

	/**
	 * Replaces only the side chosen in startSelectPlayer. For example, leftIndex true with player
	 * P gives (P, old second). Setting field_22764 back on every widget undoes startSelectPlayer;
	 * the four player buttons are then set again each frame by render.
	 */
	private void onSelectedPlayer(BasePlayer player) {
		this.playerListWidget.setVisible(false);
		this.playerPair = new Pair<>(leftIndex ? player : playerPair.getFirst(), !leftIndex ? player : playerPair.getSecond());

		for (class_339 button : field_22791) {
			button.field_22764 = true;
		}
	}

	/**
	 * Clears field_22764 on all widgets while the list is shown. render draws only the list during
	 * that time and removes it from field_22786 again once it is no longer visible.
	 */
	private void startSelectPlayer(boolean left) {
		this.leftIndex = left;
		this.method_25429(playerListWidget);
		// Preselects whoever currently holds that side, which may be null.
		this.playerListWidget.selectPreviousEntry(left ? playerPair.getFirst() : playerPair.getSecond());
		this.playerListWidget.setVisible(true);

		for (class_339 button : field_22791) {
			button.field_22764 = false;
		}
	}

	@Override
	protected void method_25426() {
		// Reset so that the next method_25393 call adds the match buttons again after this method
		// rebuilds the screen.
		this.initialized = false;

		// The four 12x12 player buttons start at 0,0. method_25394 moves them beside the nicknames
		// on every frame.
		this.p1ProfileButton = this.method_25411(new FreeSizeButtonWidget(0, 0, 12, 12, new class_2585("i").method_27692(class_124.field_1067), button -> {
			// Needs a player on that side; with none the click does nothing.
			if (this.field_22787 != null && this.playerPair.getFirst() != null) {
				this.field_22787.method_1507(new UserProfileScreen(this.playerPair.getFirst().getNickname(), this));
			}
		}));

		this.p1SwitchButton = this.method_25411(new FreeSizeButtonWidget(0, 0, 12, 12, new class_2585("?").method_27692(class_124.field_1067), button -> startSelectPlayer(true)));

		this.p2ProfileButton = this.method_25411(new FreeSizeButtonWidget(0, 0, 12, 12, new class_2585("i").method_27692(class_124.field_1067), button -> {
			if (this.field_22787 != null && this.playerPair.getSecond() != null) {
				this.field_22787.method_1507(new UserProfileScreen(this.playerPair.getSecond().getNickname(), this));
			}
		}));
		this.p2SwitchButton = this.method_25411(new FreeSizeButtonWidget(0, 0, 12, 12, new class_2585("?").method_27692(class_124.field_1067), button -> startSelectPlayer(false)));
		// All four start with field_22764 cleared. Render sets it from the player data once the
		// match is loaded.
		p1SwitchButton.field_22764 = p2SwitchButton.field_22764 = p1ProfileButton.field_22764 = p2ProfileButton.field_22764 = false;

		// Centred 200 wide, 30 above the bottom edge.
		this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
	}

	@Override
	public void method_25393() {
		// Runs on every tick, but the setup body runs only once per initialisation, after the
		// executor has stored matchData.
		if (this.matchData != null && !this.initialized) {
			// Defaults the pair only when neither side is set, so a pair chosen earlier survives a
			// rebuild. get(0) requires at least one player; a single-player match leaves the right
			// side null.
			if (this.playerPair.getFirst() == null && this.playerPair.getSecond() == null) {
				this.playerPair = new Pair<>(matchData.getPlayers().get(0), matchData.getPlayers().size() > 1 ? matchData.getPlayers().get(1) : null);
			}

			// Three 100-wide buttons at centre offsets -152, -50 and +52, leaving 2-pixel gaps.
			// The timeline button gets field_22763 only when timelines were loaded.
			this.method_25411(new class_4185(this.field_22789 / 2 - 152, this.field_22790 - 54, 100, 20, new class_2588("projectelo.button.show_all_timelines"), button -> {
				if (this.field_22787 != null)
					this.field_22787.method_1507(new MatchTimelineScreen<>(this, matchTimelines, matchData.getPlayers()));
			})).field_22763 = !matchTimelines.isEmpty();

			this.method_25411(new class_4185(this.field_22789 / 2 - 50, this.field_22790 - 54, 100, 20, new class_2588("projectelo.button.watch_replay"), button -> {
				if (this.field_22787 != null) {
					this.field_22787.method_1507(new ReplayLoadingScreen(this));

					// Download and conversion run on a new thread while ReplayLoadingScreen is
					// shown. After playback starts, return skips the failure notice. A null file
					// or any exception falls through to the notice, which is scheduled through
					// field_22787.execute.
					new Thread(() -> {
						File replayFile = ReplayManager.downloadReplayFile(matchData.getID(), String.valueOf(matchData.getID()), true);
						if (replayFile != null) {
							try {
								ReplayRecordFile replay = ReplayManager.convertReplayFile(replayFile);
								ReplayManager.playReplayProcessor(this, replay);
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						this.field_22787.execute(() -> this.field_22787.method_1507(new NoticeMessageScreen(this, "projectelo.text.downloading_replay_failed")));
					}).start();
				}
			})).field_22763 = matchData.isReplayExist();

			this.method_25411(new class_4185(this.field_22789 / 2 + 52, this.field_22790 - 54, 100, 20, new class_2588("projectelo.button.download_replay"), button -> {
				if (this.field_22787 != null)
					this.field_22787.method_1507(new UserReplayDownloadScreen(this, matchData.getID()));
			})).field_22763 = matchData.isReplayExist();

			this.initialized = true;
		}

		super.method_25393();
	}

	@Override
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		// Render match background
		if (this.matchData == null || this.matchData.getSeedType() == OverworldSeedType.UNKNOWN){
			// Seed types other than UNKNOWN draw their own background under a 0xAA000000 overlay;
			// otherwise the default background is used.
			super.method_25420(matrices);
		} else {
			this.matchData.getSeedType().renderBackground(matrices, this.field_22789, this.field_22790);
			RenderSystem.pushMatrix();
			RenderSystem.enableBlend();
			class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0xAA000000);
			RenderSystem.disableBlend();
			RenderSystem.popMatrix();
		}

		super.method_25394(matrices, mouseX, mouseY, delta);

		// Also stays on this branch forever if the fetch failed, because initialized is only set
		// after matchData exists.
		if (!this.initialized) {
			this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 - 10);
			this.method_27534(matrices, this.field_22793, new class_2588("projectelo.text.loading_server"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
		} else if (this.matchData != null) {

			// Built lazily on the first frame after loading, because it needs the player list and
			// screen size.
			if (this.playerListWidget == null) {
				this.playerListWidget = new MatchPlayerListSelectWidget<>(this.field_22787, this.field_22789, this.field_22790, matchData.getPlayers(), this::onSelectedPlayer, false);
				this.playerListWidget.setVisible(false);
			}

			// While the list is open it takes the whole frame: the early return also skips the
			// title drawn at the end.
			if (this.playerListWidget.isVisible()) {
				this.playerListWidget.method_25394(matrices, mouseX, mouseY, delta);
				return;
			} else {
				this.field_22786.remove(this.playerListWidget);
			}

			// Darkened band from y 22 to 72 behind the summary lines.
			class_332.method_25294(matrices, 0, 22, this.field_22789, 72, 0x55000000);

			// Render winner in match
			RenderSystem.pushMatrix();
			// Everything until popMatrix is drawn at double scale, so (6, 14) lands at (12, 28) on
			// screen. The mouse position is halved to match.
			RenderSystem.scalef(2F, 2F, 1F);
			class_5250 winnerText = new class_2588("projectelo.text.match.winner").method_27693(":");
			this.method_27535(matrices, this.field_22793, winnerText, 6, 14, 0xFFFFFF);

			// A null winner is drawn as a draw. Otherwise the winner's head sits 2 pixels after
			// the label and the nickname 10 pixels after the head.
			if (matchData.getResult().getWinner() != null) {
				RenderUtils.renderPlayerHead(matchData.getResult().getWinner(), matrices, 8 + this.field_22793.method_27525(winnerText), 14, 8, 8);
				BasePlayer.renderNickname(matrices, 18 + this.field_22793.method_27525(winnerText), 14, Objects.requireNonNull(matchData.getResult().getWinner(matchData)), this, mouseX / 2, mouseY / 2);
			} else {
				this.method_27535(matrices, this.field_22793, new class_2588("projectelo.text.match.draw"), 8 + this.field_22793.method_27525(winnerText), 14, 0xFFFFFF);
			}
			RenderSystem.popMatrix();

			// Render final time
			this.method_27535(matrices, this.field_22793, new class_2588("projectelo.text.match.final_time").method_27693(": " + InGameTimerUtils.timeToStringFormat(matchData.getResult().getTime())), 12, 48, 0xFFFFFF);

			// Render forfeited
			this.method_27535(matrices, this.field_22793, new class_2588("projectelo.text.match.forfeited").method_27693(": ").method_10852(matchData.isForfeited() ? RankedScreenTexts.YES.text().method_11020().method_27692(class_124.field_1061) : RankedScreenTexts.NO.text().method_11020().method_27692(class_124.field_1060)), 12, 58, 0xFFFFFF);

			// Render seed type
			OverworldSeedType overworldType = matchData.getSeedType();
			// Right-aligned with room for icons: the overworld icon sits at width-21-offset and
			// the bastion icon, if any, at width-21. For example, width 400 with a bastion puts
			// icons at 379 and 369 and ends the text at 366.
			if (overworldType != OverworldSeedType.UNKNOWN){
				class_5250 seedTypeText = new class_2588("projectelo.text.seed_type").method_27693(": ")
						.method_10852(new class_2588("projectelo.seed_structure_type." + overworldType.name().toLowerCase(Locale.ROOT)));
				int offset = 0;

				BastionSeedType bastionSeedType = matchData.getBastionType();
				if (bastionSeedType != BastionSeedType.UNKNOWN){
					seedTypeText.method_27693(" / ").method_10852(new class_2588("projectelo.seed_bastion_type." + bastionSeedType.name().toLowerCase(Locale.ROOT)));

					bastionSeedType.renderIcon(matrices, this.field_22789 - 21, 48, 8, 8);
					offset = 10;
				}

				this.method_27535(matrices, this.field_22793, seedTypeText,
						this.field_22789 - 12 - this.field_22793.method_27525(seedTypeText) - 12 - offset, 48,
						0xFFFFFF
				);
				overworldType.renderIcon(matrices, this.field_22789 - 21 - offset, 48, 8, 8);
			}

			// Render match date and season
			class_2561 matchDateText = new class_2588("projectelo.text.match_date").method_27693(": ").method_27693(ClientUtils.timeToDurationFormat(matchData.getDate().getTime()) + " ").method_10852(new class_2585("(Season " + matchData.getSeason() + " / #" + matchData.getID() + " / " + class_1074.method_4662(matchData.getType().getKey()) + ")").method_27692(class_124.field_1080));
			// Right-aligned 12 pixels from the edge, on the line below the seed type.
			this.method_27535(matrices, this.field_22793, matchDateText, this.field_22789 - 12 - this.field_22793.method_27525(matchDateText), 58, 0xFFFFFF);

			// rowCount 7 centres the block: with maxRowCount 0 the row offset is (0 - ceil(3.5)) *
			// 16 = -64, so the player row sits at height/2 - 44.
			int rowCount = 7;
			int margin = 20;

			int maxRowCount = 0;

			// Render players results
			if (!matchData.getPlayers().isEmpty()){
				BasePlayer firstPlayer = this.playerPair.getFirst();
				BasePlayer secondPlayer = this.playerPair.getSecond();

				// Centres the group (head and gap, profile button and nickname, or "-") on the
				// left quarter. For width 400 and nickname width 40: 100 - 64/2 = 68, so the
				// profile button lands at 100 + 32 - 12 = 120 and the switch button at 134.
				int nicknameX = this.field_22789 / 4 - (12 + p1ProfileButton.method_25368() + (firstPlayer == null ? this.field_22793.method_1727("-") : BasePlayer.getNicknameWidth(firstPlayer))) / 2;
				int rowOffset = (int)(maxRowCount - Math.ceil((double) rowCount / 2)) * 16;
				if (firstPlayer != null){
					RenderUtils.renderPlayerHead(firstPlayer.getUUID(), matrices, nicknameX, this.field_22790 / 2 + 20 + rowOffset, 8, 8);
					BasePlayer.renderNickname(matrices, nicknameX + 10, this.field_22790 / 2 + 20 + rowOffset, firstPlayer, this, mouseX, mouseY);
				} else {
					this.method_27535(matrices, this.field_22793, class_2561.method_30163("-"), nicknameX + 10, this.field_22790 / 2 + 20 + rowOffset, 0xFFFFFF);
				}
				this.p1ProfileButton.field_22760 = this.field_22789 / 4 + (this.field_22789 / 4 - nicknameX) - this.p1ProfileButton.method_25368();
				this.p1ProfileButton.field_22761 = this.field_22790 / 2 + 20 + rowOffset - 2;
				this.p1ProfileButton.field_22764 = playerPair.getFirst() != null;

				this.p1SwitchButton.field_22760 = this.p1ProfileButton.field_22760 + 14;
				this.p1SwitchButton.field_22761 = this.p1ProfileButton.field_22761;

				// Same centring for the right side, around three quarters of the width.
				nicknameX = this.field_22789 / 4 * 3 - (12 + p2ProfileButton.method_25368() + (secondPlayer == null ? this.field_22793.method_1727("-") : BasePlayer.getNicknameWidth(secondPlayer))) / 2;
				if (secondPlayer != null){
					RenderUtils.renderPlayerHead(secondPlayer.getUUID(), matrices, nicknameX, this.field_22790 / 2 + 20 + rowOffset, 8, 8);
					BasePlayer.renderNickname(matrices, nicknameX + 10, this.field_22790 / 2 + 20 + rowOffset, secondPlayer, this, mouseX, mouseY);
				} else {
					this.method_27535(matrices, this.field_22793, class_2561.method_30163("-"), nicknameX + 10, this.field_22790 / 2 + 20 + rowOffset, 0xFFFFFF);
				}
				this.p2ProfileButton.field_22760 = this.field_22789 / 4 * 3 + (this.field_22789 / 4 * 3 - nicknameX) - this.p2ProfileButton.method_25368();
				this.p2ProfileButton.field_22761 = this.field_22790 / 2 + 20 + rowOffset - 2;
				this.p2ProfileButton.field_22764 = playerPair.getSecond() != null;

				this.p2SwitchButton.field_22760 = this.p2ProfileButton.field_22760 + 14;
				this.p2SwitchButton.field_22761 = this.p2ProfileButton.field_22761;

				// Reaching 1 here marks that a player row was drawn; the split table below
				// requires exactly this.
				maxRowCount++;

				this.p1SwitchButton.field_22764 = this.p2SwitchButton.field_22764 = matchData.getPlayers().size() > 2;
			}

			// Splits need loaded timelines, a match that is not decayed, a drawn player row, and
			// the ANY category.
			if (!matchTimelines.isEmpty() && !matchData.isDecayed() && maxRowCount == 1 && matchData.getCategory() == RunCategories.ANY){
				// Each split row y is (maxRowCount++ - 4) * 16 below height/2 + 20, so the six
				// rows run from -48 to +32 in 16-pixel steps right after the player row.
				int rowYSize = (int) Math.ceil(3.5);

				// Split: Enter the Nether
				this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_nether"), "story.enter_the_nether", this.field_22790 / 2 + 20 + (maxRowCount ++ - rowYSize) * 16);

				// Split: Enter Bastion
				this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_bastion"), "nether.find_bastion", this.field_22790 / 2 + 20 + (maxRowCount ++ - rowYSize) * 16);

				// Split: Enter Fortress
				this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_fortress"), "nether.find_fortress", this.field_22790 / 2 + 20 + (maxRowCount ++ - rowYSize) * 16);

				// Split: Blinded
				this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.blinded"), "projectelo.timeline.blind_travel", this.field_22790 / 2 + 20 + (maxRowCount ++ - rowYSize) * 16);

				// Split: Enter Stronghold
				this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.eye_spy"), "story.follow_ender_eye", this.field_22790 / 2 + 20 + (maxRowCount ++ - rowYSize) * 16);

				// Split: Enter End / Dragon Death
				this.renderEndSplitTexts(matrices, this.field_22790 / 2 + 20 + (maxRowCount - rowYSize) * 16);

				// The box only covers a title that was drawn underlined, marking the End row as
				// clickable.
				if (this.dragonDeathTextBox.method_1008(mouseX, mouseY, 0)) {
					this.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.tooltip.click_to_change_split")).build(this));
				}
			} else if (matchData.getCategory() != RunCategories.ANY) {
				this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("speedrunigt.option.timer_category").method_27693(": ").method_10852(matchData.getCategory().getText().method_27692(class_124.field_1054)), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
			} else {
				// Reached for the ANY category when timelines are empty, the match is decayed, or
				// there are no players.
				this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.failed_load_timeline"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFF);
			}
		}

		this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
	}

	/**
	 * True for 0-2499 ms after opening, false for 2500-4999 ms, and so on.
	 */
	private boolean shouldRenderEnterEndTime(){
		return ((System.currentTimeMillis() - openTime) / 2500) % 2 == 0;
	}

	private void renderEndSplitTexts(class_4587 matrices, int y){
		BasePlayer firstPlayer = this.playerPair.getFirst();
		BasePlayer secondPlayer = this.playerPair.getSecond();

		Long firstTime = null;
		Long secondTime = null;
		boolean shouldEnterEnd = this.shouldRenderEnterEndTime();


		// Unlike renderSplitTexts, a later matching entry can overwrite an earlier one until both
		// players' times are set.
		for (MatchTimeline timeline : matchTimelines) {
			if (firstPlayer != null && timeline.getUUID().equals(firstPlayer.getUUID()) && Objects.equals(timeline.getType(), "projectelo.timeline.dragon_death")){
				firstTime = timeline.getTime();
			}
			if (secondPlayer != null && timeline.getUUID().equals(secondPlayer.getUUID()) && Objects.equals(timeline.getType(), "projectelo.timeline.dragon_death")){
				secondTime = timeline.getTime();
			}

			if (firstTime != null && secondTime != null) break;
		}

		// If either player lacks a dragon death, the row shows entering the End without an
		// underline. Any set toggle overrides both this and the timer.
		shouldEnterEnd |= firstTime == null || secondTime == null;
		if (this.dragonDeathToggle != null) shouldEnterEnd = !this.dragonDeathToggle;

		if (shouldEnterEnd) {
			// Underlined, and so made clickable, only when both players have a dragon death to
			// switch to.
			this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.enter_end"), "story.enter_the_end", y, firstTime != null && secondTime != null);
		} else {
			this.renderSplitTexts(matrices, new class_2588("projectelo.player.status.dragon_death"), "projectelo.timeline.dragon_death", y, true);
		}
	}

	private void renderSplitTexts(class_4587 matrices, class_5250 text, String advancementID, int y){
		// Plain variant: no underline, so the click box is left unchanged.
		renderSplitTexts(matrices, text, advancementID, y, false);
	}

	private void renderSplitTexts(class_4587 matrices, class_5250 text, String advancementID, int y, boolean underline){
		BasePlayer firstPlayer = this.playerPair.getFirst();
		BasePlayer secondPlayer = this.playerPair.getSecond();

		Long firstTime = null;
		Long secondTime = null;

		// Formats are applied on top of the given text, so callers pass a new text each time.
		text = text.method_27692(class_124.field_1075);

		if (underline) {
			text = text.method_27692(class_124.field_1073);
			int textWidth = this.field_22793.method_27525(text);
			// Clickable area around the split title (font height is 9)
			this.dragonDeathTextBox = new class_238((this.field_22789 - textWidth) / 2F - 2D, y - 2D, 0, (this.field_22789 + textWidth) / 2F + 2D, y + 9 + 2D, 1);
		}

		this.drawCenteredTextWithShadow(matrices, this.field_22793, text, this.field_22789 / 2, y, 0xFFFFFF);

		for (MatchTimeline timeline : matchTimelines) {
			// The firstTime == null check keeps the earliest entry, since the list is sorted by
			// time.
			if (firstPlayer != null && timeline.getUUID().equals(firstPlayer.getUUID()) && Objects.equals(timeline.getType(), advancementID) && firstTime == null){
				firstTime = timeline.getTime();
			}
			if (secondPlayer != null && timeline.getUUID().equals(secondPlayer.getUUID()) && Objects.equals(timeline.getType(), advancementID) && secondTime == null){
				secondTime = timeline.getTime();
			}

			if (firstTime != null && secondTime != null) break;
		}

		if (firstTime != null){
			// The difference is this side minus the other, so a negative value means this player
			// was faster and gets "-" with field_1060. For example, 300000 against 320000 gives "
			// (-" plus the formatted 20000. If the other time is missing, only the plain time is
			// shown.
			long differentTime = secondTime == null ? -1 : firstTime - secondTime;
			this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(firstTime)).method_10852(
							secondTime == null ? class_2585.field_24366 : (new class_2585(" (" + (differentTime < 0 ? "-" : "+") + InGameTimerUtils.timeToStringFormat(Math.abs(differentTime)) + ")").method_27692(differentTime < 0 ? class_124.field_1060 : differentTime > 0 ? class_124.field_1061 : class_124.field_1054))),
					this.field_22789 / 4, y, 0xFFFFFF);
		}
		if (secondTime != null){
			// Mirror of the left side: second minus first, coloured field_1060 when negative,
			// field_1061 when positive and field_1054 when equal.
			long differentTime = firstTime == null ? -1 : secondTime - firstTime;
			this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585(InGameTimerUtils.timeToStringFormat(secondTime)).method_10852(
					firstTime == null ? class_2585.field_24366 : (new class_2585(" (" + (differentTime < 0 ? "-" : "+") + InGameTimerUtils.timeToStringFormat(Math.abs(differentTime)) + ")").method_27692(differentTime < 0 ? class_124.field_1060 : differentTime > 0 ? class_124.field_1061 : class_124.field_1054))),
					this.field_22789 / 4 * 3, y, 0xFFFFFF);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// The first click flips the row away from what the timer currently shows: while it shows
		// entering the End, the toggle becomes true and dragon death is pinned. Later clicks
		// invert the toggle. The click is still passed to super either way.
		if (this.dragonDeathTextBox.method_1008(mouseX, mouseY, 0)) {
			if (this.dragonDeathToggle == null) this.dragonDeathToggle = this.shouldRenderEnterEndTime();
			else this.dragonDeathToggle = !this.dragonDeathToggle;

			if (this.field_22787 != null) this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1F));
		}

		return super.method_25402(mouseX, mouseY, button);
	}
}

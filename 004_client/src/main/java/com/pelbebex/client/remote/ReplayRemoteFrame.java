/*
 * Drives a separate Swing window that mirrors and controls a running replay. Each tick call, made
 * on the game thread while the window is visible, builds an immutable State snapshot from the
 * current replay processor. apply then pushes that snapshot into the labels, player list, toggles
 * and sliders on the EDT. Input goes the other way: every button, checkbox and slider handler
 * queues a consumer through act, which looks the processor up again on the game thread and runs
 * the change only if a replay is still open. Player face icons are read from skin textures on the
 * game thread and handed to the EDT-only heads map, while the window's size and location are
 * debounced and saved through SpeedRunOption.
 */
package com.pelbebex.client.remote;

import com.formdev.flatlaf.FlatClientProperties;
import com.formdev.flatlaf.themes.FlatMacDarkLaf;
import com.formdev.flatlaf.util.UIScale;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.replay.panel.SettingsPanel;
import com.pelbebex.client.gui.replay.widget.TimelineMarkers;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.TimeFormat;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import net.minecraft.class_1011;
import net.minecraft.class_1074;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_4493;

import org.jetbrains.annotations.Nullable;

/**
 * A floating Swing window that mirrors the replay controls. State is
 * captured on the game thread and applied on the EDT; clicks are sent back
 * to the game thread and acted on there.
 */
public class ReplayRemoteFrame extends JFrame {
	/** How far (in ticks) playback may trail the newest live tick and still count as live. */
	private static final int LIVE_TICKS = 7 * 20;
	/** A transparent placeholder for icons that aren't loaded yet. */
	private static final Icon BLANK = new PixelIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));

	/**
	 * IDLE means no open replay, LIVE and BEHIND are the two live states split by LIVE_TICKS, and
	 * REPLAY is playback that is not live. apply also builds the status label's translation key
	 * from the lower-cased name, so BEHIND becomes projectelo.remote.behind.
	 */
	private enum Status { IDLE, LIVE, BEHIND, REPLAY }

	/**
	 * statusLabel, timeLabel and detailLabel form the header row, while liveLabel sits beside the
	 * go-live button in the time section.
	 */
	private final JLabel statusLabel = new JLabel();
	private final JLabel timeLabel = new JLabel();
	private final JLabel detailLabel = new JLabel();
	private final JLabel liveLabel = new JLabel();

	/**
	 * Written only on the EDT, by apply.
	 */
	private final DefaultListModel<Row> playerModel = new DefaultListModel<>();
	private final JList<Row> playerList = new JList<>(playerModel);

	/**
	 * Filled in controls with one toggle per CameraMode, so apply can select the button that
	 * matches the snapshot's camera.
	 */
	private final Map<CameraMode, JToggleButton> cameraButtons = new EnumMap<>(CameraMode.class);
	/**
	 * Each checkbox reads its value when clicked and forwards it through act. apply overwrites the
	 * selection from the snapshot on every update, so a click that has no effect is reverted on
	 * the next update.
	 */
	private final JCheckBox ghostModeBox = new JCheckBox(class_1074.method_4662("projectelo.key.ghost_mode"));
	private final JCheckBox followDimensionBox = new JCheckBox(class_1074.method_4662("projectelo.text.toggle_follow_mode"));
	private final JCheckBox nameTagsBox = new JCheckBox(class_1074.method_4662("projectelo.text.name_tags"));
	/** Only this window's own standing, not a replay setting. */
	private final JCheckBox alwaysOnTopBox = new JCheckBox(class_1074.method_4662("projectelo.remote.always_on_top"), true);
	private final JCheckBox hiddenNoticesBox = new JCheckBox(class_1074.method_4662("projectelo.text.hidden_notices"));
	private final JCheckBox tooltipsBox = new JCheckBox(class_1074.method_4662("projectelo.text.toggle_ui_tooltips"));

	/**
	 * Slider range 0 to 64, passed straight through as the glow distance.
	 */
	private final SettingSlider glowSlider = new SettingSlider(64, SettingsPanel::glowDistanceText, ReplaySettings::setGlowDistance);
	/**
	 * The slider works in whole percent from 0 to 100. For example, 75 is sent as 0.75f and
	 * labelled from 0.75, and State rounds the setting back to 75.
	 */
	private final SettingSlider opacitySlider = new SettingSlider(100, v -> SettingsPanel.ghostOpacityText(v / 100.0), v -> ReplaySettings.setGhostOpacity(v / 100.0f));

	private final JButton playButton = new JButton();
	private final JButton backButton = new JButton("«");
	/**
	 * Seconds per seek step. DigitFilter limits it to at most four digits, and an empty field
	 * counts as 0, which disables both seek buttons.
	 */
	private final JTextField seekField = new JTextField("10");
	private final JButton forwardButton = new JButton("»");

	private final JButton goLiveButton = new JButton(class_1074.method_4662("projectelo.remote.go_live"));

	/**
	 * Filled once by loadSplitIcons; the renderer falls back to BLANK for any split missing here.
	 */
	private final Map<ReplaySplit, Icon> splitIcons = new EnumMap<>(ReplaySplit.class);
	/**
	 * EDT-only cache of face icons per player, filled by the invokeLater in readHead.
	 */
	private final Map<UUID, Icon> heads = new HashMap<>();
	/**
	 * Game-thread-only record of which skin texture each head was last read from, so the texture
	 * read happens once per skin change instead of every tick.
	 */
	private final Map<UUID, class_2960> headSkins = new HashMap<>();

	/** Debounces bounds writes until the window stops moving or resizing. */
	private final Timer boundsSaver = new Timer(500, e -> saveBounds());

	/**
	 * Set by open and read on the EDT by closeReplay.
	 */
	private boolean closeWithReplay;

	public static ReplayRemoteFrame create() {
		// The look and feel is installed before the constructor runs, so every component built
		// there picks up the dark theme and its style classes.
		FlatMacDarkLaf.setup();
		return new ReplayRemoteFrame();
	}

	private ReplayRemoteFrame() {
		super(class_1074.method_4662("projectelo.remote.title"));
		// Closing only hides the frame, so it keeps its components and caches and can be shown
		// again with open.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setAutoRequestFocus(false);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ReplayRemoteFrame.class.getResource("/assets/pelbebex/textures/gui/icon.png")));

		// Split icons load before the panels are built; a failure is logged and those splits
		// render with BLANK.
		loadSplitIcons();

		JPanel root = new JPanel(new BorderLayout(0, UIScale.scale(12)));
		root.setBorder(new EmptyBorder(UIScale.scale(new Insets(10, 12, 12, 12))));
		root.add(header(), BorderLayout.NORTH);
		root.add(section("projectelo.remote.players", null, playerPanel()), BorderLayout.CENTER);
		root.add(controls(), BorderLayout.SOUTH);
		setContentPane(root);

		setMinimumSize(new Dimension(UIScale.scale(320), UIScale.scale(420)));
		// Size and location come from the saved options, falling back to a scaled default size and
		// a centred position.
		restoreBounds();
		// One-shot timer: each move or resize restarts the 500 ms countdown, so a drag saves once,
		// half a second after its last event.
		boundsSaver.setRepeats(false);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent event) {
				boundsSaver.restart();
			}

			@Override
			public void componentResized(ComponentEvent event) {
				boundsSaver.restart();
			}
		});

		// Starts in the idle look, with every control disabled, until the first tick delivers a
		// real snapshot.
		apply(State.idle(""));
	}

	/** Shows the frame; with closeWithReplay it is hidden again when the replay closes. */
	public void open(boolean closeWithReplay) {
		// The flag is replaced on every call, so the latest caller decides whether the end of the
		// replay hides the window.
		this.closeWithReplay = closeWithReplay;
		if (!isVisible()) {
			setVisible(true);
		}
		// Set again on every open because sendToBack clears always-on-top while the checkbox keeps
		// its state.
		setAlwaysOnTop(alwaysOnTopBox.isSelected());
	}

	/** Drops always-on-top and sends the frame behind other windows. */
	public void sendToBack() {
		setAlwaysOnTop(false);
		toBack();
	}

	/** The replay is gone: hide the frame if it was opened to close with it. */
	public void closeReplay() {
		// The flag is read on the EDT, where apply and the other visibility changes also run.
		SwingUtilities.invokeLater(() -> {
			if (closeWithReplay) {
				setVisible(false);
			}
		});
	}

	/** Captures the replay state on the game thread and applies it on the EDT, while the frame is shown. */
	public void tick() {
		// No snapshot is built while the frame is hidden, which also skips the per-player head
		// reads.
		if (!isVisible()) {
			return;
		}
		// Captured here on the game thread, where the processor and skin textures are read; only
		// the finished State crosses to the EDT.
		State state = capture();
		SwingUtilities.invokeLater(() -> apply(state));
	}

	// ── construction ────────────────────────────────────────────────────

	private JPanel header() {
		// FlatLaf style classes give the status and time labels their heading sizes.
		statusLabel.putClientProperty(FlatClientProperties.STYLE_CLASS, "h3");
		timeLabel.putClientProperty(FlatClientProperties.STYLE_CLASS, "h1");
		timeLabel.setBorder(new EmptyBorder(0, UIScale.scale(10), 0, UIScale.scale(6)));
		detailLabel.setForeground(UIManager.getColor("Label.disabledForeground"));

		FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
		// Baseline alignment lines up the three labels, which use different font sizes, on a
		// common text baseline.
		layout.setAlignOnBaseline(true);
		JPanel panel = new JPanel(layout);
		panel.add(statusLabel);
		panel.add(timeLabel);
		panel.add(detailLabel);
		return panel;
	}

	private JComponent playerPanel() {
		playerList.setCellRenderer(new RowRenderer());
		playerList.setFocusable(false);
		playerList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				// locationToIndex returns the nearest cell even when a click lands below the last
				// row, so the cell-bounds check stops empty space from picking a player.
				int index = playerList.locationToIndex(event.getPoint());
				if (index < 0 || !playerList.getCellBounds(index, index).contains(event.getPoint())) {
					return;
				}
				Row row = playerModel.get(index);
				// Only tracked players can become the focused player; clicks on any other row are
				// ignored.
				if (row.tracked) {
					act(playback -> playback.setFocusedPlayer(row.uuid));
				}
			}
		});
		return new JScrollPane(playerList);
	}

	private JPanel controls() {
		JPanel cameraRow = new JPanel(new GridLayout(1, 0, UIScale.scale(4), 0));
		// The ButtonGroup keeps at most one camera toggle selected at a time.
		ButtonGroup group = new ButtonGroup();
		for (CameraMode mode : CameraMode.values()) {
			JToggleButton button = new JToggleButton(mode.getLabel());
			// Each loop iteration captures its own mode, so each button sets its own camera mode.
			button.addActionListener(e -> act(playback -> playback.setCameraMode(mode)));
			group.add(button);
			cameraRow.add(button);
			cameraButtons.put(mode, button);
		}

		ghostModeBox.addActionListener(e -> {
			// The selection is read on the EDT at click time, and only the boolean is handed to
			// the game thread.
			boolean selected = ghostModeBox.isSelected();
			act(playback -> playback.setGhostMode(selected));
		});
		followDimensionBox.addActionListener(e -> {
			boolean selected = followDimensionBox.isSelected();
			act(playback -> playback.getProcessor().setFollowDimension(selected));
		});
		nameTagsBox.addActionListener(e -> {
			boolean selected = nameTagsBox.isSelected();
			// These three settings are global ReplaySettings calls that ignore the playback
			// argument. They still go through act, so they only change while a replay is open.
			act(playback -> ReplaySettings.setShowNameTags(selected));
		});
		hiddenNoticesBox.addActionListener(e -> {
			boolean selected = hiddenNoticesBox.isSelected();
			act(playback -> ReplaySettings.setNoticesInHiddenUi(selected));
		});
		tooltipsBox.addActionListener(e -> {
			boolean selected = tooltipsBox.isSelected();
			act(playback -> ReplaySettings.setShowTooltips(selected));
		});
		// Applied directly on the EDT because it concerns only this window.
		alwaysOnTopBox.addActionListener(e -> setAlwaysOnTop(alwaysOnTopBox.isSelected()));

		JPanel toggles = new JPanel(new GridLayout(0, 2, UIScale.scale(8), UIScale.scale(4)));
		toggles.add(ghostModeBox);
		toggles.add(followDimensionBox);
		toggles.add(nameTagsBox);
		toggles.add(hiddenNoticesBox);
		toggles.add(tooltipsBox);
		toggles.add(alwaysOnTopBox);

		JPanel sliders = new JPanel(new GridLayout(0, 1, 0, UIScale.scale(6)));
		sliders.add(glowSlider.panel());
		sliders.add(opacitySlider.panel());

		JPanel optionsPanel = new JPanel(new BorderLayout(0, UIScale.scale(8)));
		optionsPanel.add(toggles, BorderLayout.NORTH);
		optionsPanel.add(sliders, BorderLayout.CENTER);

		playButton.addActionListener(e -> act(ProcessorReplayPlayback::togglePlayPause));
		backButton.setToolTipText(class_1074.method_4662("projectelo.key.seek_back"));
		// Direction is -1 or 1; seek multiplies it by the seconds in the field.
		backButton.addActionListener(e -> seek(-1));
		forwardButton.setToolTipText(class_1074.method_4662("projectelo.key.seek_forward"));
		forwardButton.addActionListener(e -> seek(1));

		goLiveButton.putClientProperty(FlatClientProperties.STYLE_CLASS, "small");
		goLiveButton.addActionListener(e -> act(ProcessorReplayPlayback::goLive));

		JLabel unit = new JLabel("s");
		unit.setForeground(UIManager.getColor("Label.disabledForeground"));
		seekField.setHorizontalAlignment(JTextField.CENTER);
		// The s unit label is shown inside the field as its trailing component.
		seekField.putClientProperty(FlatClientProperties.TEXT_FIELD_TRAILING_COMPONENT, unit);
		((AbstractDocument) seekField.getDocument()).setDocumentFilter(new DigitFilter());

		JPanel timeRow = new JPanel(new GridLayout(1, 0, UIScale.scale(4), 0));
		timeRow.add(playButton);
		timeRow.add(backButton);
		timeRow.add(seekField);
		timeRow.add(forwardButton);

		JPanel timeExtra = new JPanel();
		timeExtra.setLayout(new BoxLayout(timeExtra, BoxLayout.X_AXIS));
		timeExtra.add(liveLabel);
		timeExtra.add(Box.createHorizontalStrut(UIScale.scale(8)));
		timeExtra.add(goLiveButton);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(section("projectelo.remote.camera", null, cameraRow));
		panel.add(Box.createVerticalStrut(UIScale.scale(12)));
		panel.add(section("projectelo.remote.options", null, optionsPanel));
		panel.add(Box.createVerticalStrut(UIScale.scale(12)));
		// Only the time section has a trailing component: the live status text and the go-live
		// button.
		panel.add(section("projectelo.remote.time", timeExtra, timeRow));
		return panel;
	}

	private JPanel section(String titleKey, @Nullable JComponent trailing, JComponent content) {
		JLabel title = new JLabel(class_1074.method_4662(titleKey));
		title.putClientProperty(FlatClientProperties.STYLE_CLASS, "h4");

		JPanel head = new JPanel(new BorderLayout());
		head.add(title, BorderLayout.WEST);
		// When trailing is null, the head holds only the title.
		if (trailing != null) {
			head.add(trailing, BorderLayout.EAST);
		}

		JPanel panel = new JPanel(new BorderLayout(0, UIScale.scale(4)));
		panel.add(head, BorderLayout.NORTH);
		panel.add(content, BorderLayout.CENTER);
		return panel;
	}

	// ── actions (game thread) ───────────────────────────────────────────

	private void seek(int direction) {
		// With the field at 10 and direction -1, this seeks by -200 ticks, at 20 ticks per second.
		// An empty or zero field sends nothing.
		int seconds = seekSeconds();
		if (seconds > 0) {
			act(playback -> ReplayControls.seek(playback, direction * seconds * 20));
		}
	}

	private int seekSeconds() {
		String text = seekField.getText();
		// The filtered field holds only digits, at most four of them, so the parse stays within 0
		// to 9999, and an empty field maps to 0.
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	/**
	 * Marshals a click onto the game thread and looks the replay up again
	 * there, so the action only runs against a replay that is still open.
	 */
	private void act(Consumer<ProcessorReplayPlayback> action) {
		// The same shouldStopTick filter as capture decides whether a replay is open. Otherwise
		// the action is dropped with no feedback. Each run wraps the processor in a fresh
		// ProcessorReplayPlayback.
		class_310.method_1551().execute(() -> PelbeBexClient.getReplayProcessor()
				.filter(ReplayProcessor::shouldStopTick)
				.ifPresent(processor -> action.accept(new ProcessorReplayPlayback(processor))));
	}

	// ── snapshot (game thread) ──────────────────────────────────────────

	private State capture() {
		// Uses the same open-replay test as act, so the controls are enabled exactly when act
		// would run their actions.
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor()
				.filter(ReplayProcessor::shouldStopTick).orElse(null);
		if (processor == null) {
			// The idle detail separates an online match being present from there being no replay
			// at all.
			return State.idle(class_1074.method_4662(PelbeBexClient.getOnlineMatch().isPresent()
					? "projectelo.remote.waiting"
					: "projectelo.remote.no_replay"));
		}

		ProcessorReplayPlayback playback = new ProcessorReplayPlayback(processor);
		UUID focused = playback.getFocusedPlayer();

		List<Row> rows = new ArrayList<>();
		for (ReplayPlayer player : playback.getPlayers()) {
			// A row is focused when its UUID equals the playback's focused player. If focused is
			// null, no UUID equals it and no row is focused.
			rows.add(new Row(player, player.getUuid().equals(focused)));
			// Head reads are driven from the snapshot, so a changed skin is picked up on the next
			// visible tick.
			readHead(player.getUuid());
		}

		// Playback that is not live stays REPLAY with an empty live text.
		Status status = Status.REPLAY;
		String liveText = "";
		if (playback.isLive()) {
			// behind is how far playback trails the newest tick. With max 1000 and current 900 it
			// is 100, within the 140 of LIVE_TICKS, so the status is LIVE. At current 800 it is
			// 200 and the status is BEHIND.
			int behind = playback.getMaxTicks() - playback.getCurrentTicks();
			status = behind > LIVE_TICKS ? Status.BEHIND : Status.LIVE;
			liveText = status == Status.LIVE
					? class_1074.method_4662("projectelo.remote.watching_live")
					: class_1074.method_4662("projectelo.remote.behind_live", TimeFormat.wholeSecondsFromTicks(behind));
		}

		// Both times are shown relative to the timeline origin. With origin 200, current 1400 and
		// end 3000, the formatter receives 1200 and 2800 ticks.
		int origin = playback.getTimelineOrigin();
		return new State(status,
				TimeFormat.signedFromTicks(playback.getCurrentTicks() - origin),
				"/ " + TimeFormat.signedFromTicks(playback.getTimelineEnd() - origin),
				liveText, rows, playback);
	}

	// ── rendering (EDT) ─────────────────────────────────────────────────

	private void apply(State state) {
		// active covers LIVE, BEHIND and REPLAY; live covers only the two live states.
		boolean active = state.status != Status.IDLE;
		boolean live = state.status == Status.LIVE || state.status == Status.BEHIND;

		statusLabel.setText(class_1074.method_4662("projectelo.remote." + state.status.name().toLowerCase(Locale.ROOT)));
		statusLabel.setForeground(statusColor(state.status));
		timeLabel.setText(state.time);
		detailLabel.setText(state.detail);
		liveLabel.setText(state.liveText);

		// Rebuild the model only when the row count changes; otherwise
		// replace just the rows whose data changed.
		if (playerModel.size() != state.rows.size()) {
			// A change in row count rebuilds the whole model. A same-size update relies on
			// Row.equals to replace only the indexes that changed.
			playerModel.clear();
			state.rows.forEach(playerModel::addElement);
		} else {
			for (int i = 0; i < state.rows.size(); i++) {
				if (!playerModel.get(i).equals(state.rows.get(i))) {
					playerModel.set(i, state.rows.get(i));
				}
			}
		}

		// When idle, the camera buttons are only disabled, so whichever was selected last stays
		// selected.
		cameraButtons.values().forEach(button -> button.setEnabled(active));
		if (active) {
			// Only an active state selects a button, so the FREE_CAM fallback of an idle snapshot
			// never appears as a selection.
			cameraButtons.get(state.camera).setSelected(true);
		}
		// When idle, the boxes are disabled and show the snapshot's values: false for ghost mode
		// and follow dimension, and the current global ReplaySettings for the rest.
		sync(ghostModeBox, active, state.ghostMode);
		sync(followDimensionBox, active, state.followDimension);
		sync(nameTagsBox, active, state.nameTags);
		sync(hiddenNoticesBox, active, state.hiddenNotices);
		sync(tooltipsBox, active, state.tooltips);
		// Slider sync always updates the enabled state but leaves the value alone during a drag.
		glowSlider.sync(active, state.glowDistance);
		opacitySlider.sync(active, state.ghostOpacity);

		// Read from the field on the EDT on every update, so clearing it or typing 0 disables both
		// seek buttons by the next tick.
		int seek = seekSeconds();
		// Idle snapshots count as paused, so the button shows the play text.
		playButton.setText(class_1074.method_4662(state.paused ? "projectelo.notice.play" : "projectelo.notice.pause"));
		playButton.setEnabled(active);
		backButton.setEnabled(active && seek > 0);
		seekField.setEnabled(active);
		// Forward is also disabled in the LIVE state; BEHIND and REPLAY allow it.
		forwardButton.setEnabled(active && seek > 0 && state.status != Status.LIVE);
		// Go live is shown in both live states but can be clicked only when BEHIND, that is, more
		// than LIVE_TICKS behind.
		goLiveButton.setVisible(live);
		goLiveButton.setEnabled(state.status == Status.BEHIND);
	}

	private static void sync(JCheckBox box, boolean active, boolean selected) {
		// A programmatic setSelected fires no ActionEvent, so syncing a checkbox does not echo
		// back through act.
		box.setEnabled(active);
		box.setSelected(selected);
	}

	/** Status label colour, taken from the current look and feel. */
	private static Color statusColor(Status status) {
		// Any status not listed, which here is only IDLE, uses the disabled label colour.
		switch (status) {
			case LIVE:
				return UIManager.getColor("Actions.Red");
			case BEHIND:
				return UIManager.getColor("Actions.Yellow");
			case REPLAY:
				return UIManager.getColor("Label.foreground");
			default:
				return UIManager.getColor("Label.disabledForeground");
		}
	}

	// Crops each split's 8x8 icon out of the timeline icon sheet.
	private void loadSplitIcons() {
		// The classpath path is built from the texture id's method_12836 and method_12832 values.
		class_2960 texture = TextureUtils.REPLAY_TIMELINE_ICONS_TEXTURE;
		try {
			BufferedImage sheet = ImageIO.read(ReplayRemoteFrame.class.getResource(
					"/assets/" + texture.method_12836() + "/" + texture.method_12832()));
			for (ReplaySplit split : ReplaySplit.values()) {
				// A null cell means the split has no icon and gets BLANK. Otherwise cell holds the
				// x and y of the split's top-left corner on the sheet.
				int[] cell = TimelineMarkers.getSplitIcon(split);
				splitIcons.put(split, cell == null ? BLANK
						: new PixelIcon(sheet.getSubimage(cell[0], cell[1], 8, 8)));
			}
		} catch (Exception e) {
			PelbeBexClient.LOGGER.error("Failed to load replay split icons", e);
		}
	}

	// ── player heads (game thread) ──────────────────────────────────────

	/** Reads the player's face from the skin texture again whenever the skin changes. */
	private void readHead(UUID uuid) {
		class_2960 skin = TextureUtils.getPlayerSkin(uuid);
		// For a UUID not seen yet the lookup returns null, which is never equal, so the first read
		// always goes ahead.
		if (skin.equals(headSkins.get(uuid))) {
			return;
		}
		BufferedImage face = readFace(skin);
		// A failed read does not record the skin, so it is retried on the next tick.
		if (face == null) {
			return;
		}
		// headSkins is updated on the game thread, while the icon goes to the EDT-owned heads map.
		// The list is then repainted so the new head appears.
		headSkins.put(uuid, skin);
		SwingUtilities.invokeLater(() -> {
			heads.put(uuid, new PixelIcon(face));
			playerList.repaint();
		});
	}

	/** Downloads the bound skin texture from GL and composes the face with its hat layer. */
	@Nullable
	private static BufferedImage readFace(class_2960 skin) {
		try {
			class_310.method_1551().method_1531().method_22813(skin);
			// GL_TEXTURE_2D, level 0, GL_TEXTURE_WIDTH / GL_TEXTURE_HEIGHT
			int width = class_4493.method_22003(3553, 0, 4096);
			int height = class_4493.method_22003(3553, 0, 4097);
			// The face occupies 8 to 16 on both axes and the hat occupies x 40 to 48, so the
			// texture must be at least 64 wide and 16 tall. Smaller textures give no head.
			if (width < 64 || height < 16) {
				return null;
			}
			BufferedImage face = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
			// try-with-resources closes the image once both crops have been copied into Java
			// images.
			try (class_1011 image = new class_1011(width, height, false)) {
				image.method_4327(0, false);
				Graphics2D graphics = face.createGraphics();
				// The base face is forced opaque, and the hat layer is then drawn over it with its
				// own alpha, so transparent hat pixels leave the face visible.
				graphics.drawImage(crop(image, 8, 8, true), 0, 0, null);
				graphics.drawImage(crop(image, 40, 8, false), 0, 0, null);
				graphics.dispose();
			}
			return face;
		} catch (Exception e) {
			return null;
		}
	}

	/** Copies an 8x8 region, converting the image's ABGR pixels to ARGB. */
	private static BufferedImage crop(class_1011 image, int u, int v, boolean opaque) {
		BufferedImage crop = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				// u and v give the region's top-left corner within the image.
				int abgr = image.method_4315(u + x, v + y);
				// Swaps the red and blue bytes and keeps alpha and green, so 0xFF112233 becomes
				// 0xFF332211. The sign-extending shift does no harm because the result is masked
				// to 8 bits.
				int argb = abgr & ~0xff00ff | (abgr & 0xff) << 16 | abgr >> 16 & 0xff;
				// opaque forces the alpha byte to 0xFF whatever the source pixel holds.
				crop.setRGB(x, y, opaque ? argb | 0xff000000 : argb);
			}
		}
		return crop;
	}

	// ── window bounds ───────────────────────────────────────────────────

	/**
	 * Size always restores. Location restores unless the saved spot is off
	 * every attached monitor, in which case the frame is centred.
	 */
	private void restoreBounds() {
		// A null option means nothing has been saved yet, which gives the scaled 380 by 720
		// default.
		class_3545<Integer, Integer> size = SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_SIZE);
		setSize(size == null ? new Dimension(UIScale.scale(380), UIScale.scale(720))
				: new Dimension(size.method_15442(), size.method_15441()));

		class_3545<Integer, Integer> location = SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_LOCATION);
		Point point = location == null ? null : new Point(location.method_15442(), location.method_15441());
		// Only the top-left corner is tested, so a frame whose corner lies on any monitor keeps
		// its saved spot even if the rest of it hangs off screen.
		if (point == null || !isOnScreen(point)) {
			// setLocationRelativeTo(null) centres the frame on the screen.
			setLocationRelativeTo(null);
		} else {
			setLocation(point);
		}
	}

	private static boolean isOnScreen(Point point) {
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			// Device bounds are in the shared virtual-screen coordinates, so a point on a
			// secondary monitor counts as on screen.
			if (device.getDefaultConfiguration().getBounds().contains(point)) {
				return true;
			}
		}
		return false;
	}

	/** Stores the bounds through SpeedRunOption on the game thread. */
	private void saveBounds() {
		// The values are read on the EDT, where Swing timers fire, and only the write is queued to
		// the game thread.
		class_3545<Integer, Integer> location = new class_3545<>(getX(), getY());
		class_3545<Integer, Integer> size = new class_3545<>(getWidth(), getHeight());
		class_310.method_1551().execute(() -> {
			SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_LOCATION, location);
			SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_SIZE, size);
		});
	}

	/** Everything one update shows. */
	private static final class State {
		/**
		 * Every field is final and set at construction, so the snapshot crosses from the game
		 * thread to the EDT unchanged.
		 */
		private final Status status;
		private final String time;
		private final String detail;
		private final String liveText;
		private final List<Row> rows;
		private final CameraMode camera;
		private final boolean ghostMode;
		private final boolean followDimension;
		private final boolean paused;
		/**
		 * These initializers read the global ReplaySettings when the State is built, so idle
		 * snapshots carry the current settings too.
		 */
		private final boolean nameTags = ReplaySettings.isShowNameTags();
		private final boolean hiddenNotices = ReplaySettings.isNoticesInHiddenUi();
		private final boolean tooltips = ReplaySettings.isShowTooltips();
		private final int glowDistance = ReplaySettings.getGlowDistance();
		/**
		 * Stored as whole percent to match opacitySlider; for example, 0.42 becomes 42.
		 */
		private final int ghostOpacity = Math.round(ReplaySettings.getGhostOpacity() * 100f);

		private State(Status status, String time, String detail, String liveText, List<Row> rows,
		              @Nullable ProcessorReplayPlayback playback) {
			this.status = status;
			this.time = time;
			this.detail = detail;
			this.liveText = liveText;
			this.rows = rows;
			// A null playback, which is the idle case, falls back to FREE_CAM, ghost and follow
			// off, and paused.
			this.camera = playback == null ? CameraMode.FREE_CAM : playback.getCameraMode();
			this.ghostMode = playback != null && playback.isGhostMode();
			this.followDimension = playback != null && playback.getProcessor().isFollowDimension();
			this.paused = playback == null || playback.isPaused();
		}

		private static State idle(String detail) {
			// An idle state has no rows, so apply empties the player list.
			return new State(Status.IDLE, "", detail, "", Collections.emptyList(), null);
		}
	}

	/**
	 * One player's entry, built on the game thread and compared by apply to decide whether its
	 * model row must change.
	 */
	private static final class Row {
		private final UUID uuid;
		private final String name;
		private final ReplaySplit split;
		private final String splitText;
		private final String time;
		private final boolean focused;
		private final boolean tracked;

		private Row(ReplayPlayer player, boolean focused) {
			this.uuid = player.getUuid();
			this.name = player.getNickname();
			this.split = player.getSplit();
			// splitText is resolved to a plain string when the row is built, so the renderer only
			// sets label text.
			this.splitText = split.getText().getString();
			// A negative split time is shown as an empty string.
			this.time = player.getSplitTime() < 0 ? "" : TimeFormat.fromMilliseconds(player.getSplitTime());
			this.focused = focused;
			this.tracked = player.isTracked();
		}

		/** Structural equality, so an unchanged row is not replaced in the model. */
		@Override
		public boolean equals(Object object) {
			if (!(object instanceof Row)) {
				return false;
			}
			Row row = (Row) object;
			return uuid.equals(row.uuid) && name.equals(row.name) && split == row.split
					&& time.equals(row.time) && focused == row.focused && tracked == row.tracked;
		}

		@Override
		public int hashCode() {
			// Hashes the same fields that equals compares, which keeps the two consistent.
			return Objects.hash(uuid, name, split, time, focused, tracked);
		}
	}

	/**
	 * Icon that draws its image scaled to 16 scaled pixels square, whatever the image's own size.
	 * It is used for both split icons and player heads.
	 */
	private static final class PixelIcon implements Icon {
		private final BufferedImage image;

		private PixelIcon(BufferedImage image) {
			this.image = image;
		}

		@Override
		public void paintIcon(Component component, Graphics graphics, int x, int y) {
			// Nearest-neighbour keeps the 8px images crisp when scaled up.
			Graphics2D g2d = (Graphics2D) graphics.create();
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.drawImage(image, x, y, getIconWidth(), getIconHeight(), null);
			// Disposes only the copy made above, so the interpolation hint never reaches the
			// caller's Graphics.
			g2d.dispose();
		}

		@Override
		public int getIconWidth() {
			return UIScale.scale(16);
		}

		@Override
		public int getIconHeight() {
			return UIScale.scale(16);
		}
	}

	/** Digits only, at most 4. */
	private static final class DigitFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass filterBypass, int offset, String string, AttributeSet attr) throws BadLocationException {
			// An insert is treated as replacing zero characters, so one check covers both typing
			// and pasting.
			replace(filterBypass, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass filterBypass, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			// Null text, as in a pure removal, passes through. The length checked is the length
			// after the edit: with 10 fully selected, pasting 12345 gives 2 - 2 + 5 = 5, so the
			// whole paste is refused, not truncated.
			if (text == null || (text.chars().allMatch(Character::isDigit)
					&& filterBypass.getDocument().getLength() - length + text.length() <= 4)) {
				super.replace(filterBypass, offset, length, text, attrs);
			}
		}
	}

	/**
	 * Pairs a JSlider with a value label. This inner class uses the frame's act to forward changes
	 * the user makes.
	 */
	private final class SettingSlider {
		private final JSlider slider;
		private final JLabel label = new JLabel();
		private final IntFunction<String> labeller;
		/** A programmatic sync must not be mistaken for the user's change. */
		private boolean syncing;

		private SettingSlider(int max, IntFunction<String> labeller, IntConsumer setter) {
			this.slider = new JSlider(0, max);
			this.labeller = labeller;
			// Fires on every value change, including each step of a drag, so a drag queues one
			// setter call per step; the label always follows.
			slider.addChangeListener(e -> {
				int value = slider.getValue();
				label.setText(labeller.apply(value));
				if (!syncing) {
					// value is captured before queuing, so the game thread applies the value seen
					// when the change fired.
					act(playback -> setter.accept(value));
				}
			});
		}

		private JPanel panel() {
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(label, BorderLayout.NORTH);
			panel.add(slider, BorderLayout.CENTER);
			return panel;
		}

		/** Leaves the value alone while the user is dragging the thumb. */
		private void sync(boolean active, int value) {
			slider.setEnabled(active);
			if (slider.getValueIsAdjusting()) {
				return;
			}
			// setValue fires the change listener synchronously on the EDT, so the flag around it
			// suppresses the act call.
			syncing = true;
			slider.setValue(value);
			syncing = false;
			// The label is set again because setValue fires no event when the value has not
			// changed.
			label.setText(labeller.apply(value));
		}
	}

	/**
	 * A single renderer panel is restamped for each row, with its labels reconfigured on every
	 * call.
	 */
	private final class RowRenderer extends JPanel implements ListCellRenderer<Row> {
		/**
		 * Sample texts fix the rank and time column widths at two digits and a full minutes,
		 * seconds and millis pattern.
		 */
		private final JLabel rank = new JLabel("00", SwingConstants.RIGHT);
		private final JLabel name = new JLabel();
		private final JLabel split = new JLabel();
		private final JLabel time = new JLabel("00:00.000", SwingConstants.RIGHT);

		private RowRenderer() {
			super(new GridBagLayout());
			setBorder(new EmptyBorder(UIScale.scale(new Insets(4, 6, 4, 8))));

			name.setIconTextGap(UIScale.scale(8));
			split.setIconTextGap(UIScale.scale(4));

			// Fixed column widths: rank and time sized to their sample text,
			// split to its widest label, so the columns don't shift per row.
			rank.setPreferredSize(rank.getPreferredSize());
			time.setPreferredSize(time.getPreferredSize());
			split.setPreferredSize(widestSplit());

			GridBagConstraints c = new GridBagConstraints();
			// Every column except the last gets a right gap, and only the name column takes any
			// extra width.
			c.insets = new Insets(0, 0, 0, UIScale.scale(8));
			add(rank, c);
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(name, c);
			c.weightx = 0.0;
			add(split, c);
			c.insets = new Insets(0, 0, 0, 0);
			add(time, c);
		}

		private Dimension widestSplit() {
			Dimension widest = new Dimension();
			for (ReplaySplit value : ReplaySplit.values()) {
				split.setText(value.getText().getString());
				// BLANK stands in for the icon, so the measured width includes an icon and its
				// gap.
				split.setIcon(BLANK);
				Dimension preferred = split.getPreferredSize();
				widest.width = Math.max(widest.width, preferred.width);
				widest.height = Math.max(widest.height, preferred.height);
			}
			return widest;
		}

		/**
		 * The list's own selection flag is ignored; highlighting comes only from row.focused.
		 */
		@Override
		public Component getListCellRendererComponent(JList<? extends Row> list, Row row, int index, boolean selected, boolean cellHasFocus) {
			// The focused player is drawn with the selection colours;
			// untracked players are dimmed.
			Color foreground = row.focused ? list.getSelectionForeground()
					: row.tracked ? list.getForeground() : UIManager.getColor("Label.disabledForeground");
			setBackground(row.focused ? list.getSelectionBackground() : list.getBackground());

			// Rank is the list position plus one, which follows the order of getPlayers.
			rank.setText(String.valueOf(index + 1));
			name.setText(row.name);
			// Heads that have not been read yet show the transparent BLANK icon.
			name.setIcon(heads.getOrDefault(row.uuid, BLANK));
			split.setText(row.splitText);
			split.setIcon(splitIcons.getOrDefault(row.split, BLANK));
			time.setText(row.time);

			for (JLabel label : new JLabel[]{rank, name, split, time}) {
				label.setForeground(foreground);
			}
			return this;
		}
	}
}

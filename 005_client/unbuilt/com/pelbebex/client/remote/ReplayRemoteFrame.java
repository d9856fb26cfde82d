/*
 * A Swing window that remote-controls a live match replay. It picks which player the replay
 * focuses on, toggles camera, dimension, ghost and name-tag options, and steps replay time back,
 * forward or to live. syncReplay stores the match and replay processor the controls act on and
 * reflects the processor's settings back into the checkboxes; reset drops both. tick must be
 * called repeatedly: every call refreshes the status line, and every twentieth also resyncs the
 * checkboxes, saves the window position and rebuilds the player list. Every control except Follow
 * Camera needs the replay processor to be set.
 */
package com.pelbebex.client.remote;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.cinematic.CinematicCamera;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.LiveMatchPlayerListHud;
import com.pelbebex.client.gui.widget.replay.ReplayLiveCommandMenu;
import com.pelbebex.client.gui.widget.replay.ReplayTimeMoveCommandMenu;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.net.URL;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.NumberFormatter;

import net.minecraft.class_310;
import net.minecraft.class_3545;
import net.minecraft.class_4184;

public class ReplayRemoteFrame extends JFrame {

    private final JLabel statusLabel;

    private final JCheckBox followCameraCheckBox;
    private final JCheckBox followDimensionCheckBox;
    private final JCheckBox ghostModeCheckBox;
    private final JCheckBox displayNameTagCheckBox;

    /**
     * Not final because tick swaps in a fresh model on each rebuild, and playerList is then
     * pointed at it.
     */
    private DefaultListModel<OnlinePlayer> playerListModel;
    private final JList<OnlinePlayer> playerList;

    /**
     * Both stay null until syncReplay supplies them and go back to null on reset; the listeners
     * and tick check them before acting.
     */
    private OnlineMatch onlineMatch;
    private ReplayProcessor replayProcessor;
    /**
     * Counts tick calls since construction or the last reset; only its value modulo 20 matters.
     */
    private int ticks;

    public ReplayRemoteFrame() {
        setTitle("Replay Remote Controller");
        // Closing only hides the window, so the same instance and its state can be shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setSize(400, 750);
        setLocationRelativeTo(null);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Restores the position that tick stores under LAST_CONTROLLER_LOCATION, if one exists.
        class_3545<Integer, Integer> lastLocation = (class_3545<Integer, Integer>) SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_LOCATION);
        if (lastLocation != null) {
            int x = lastLocation.method_15442();
            int y = lastLocation.method_15441();
            // A saved coordinate that is negative, or that would leave less than 400 pixels to the
            // screen edge, is replaced by 400. On a 1920-wide screen, x = 1600 exceeds 1520 and
            // becomes 400, while x = 1000 is kept.
            if (x < 0 || x > screenSize.getWidth() - 400) x = 400;
            if (y < 0 || y > screenSize.getHeight() - 400) y = 400;
            setLocation(x, y);
        }

        // Any exception while setting the icon or the look and feel is printed and otherwise
        // ignored, so construction continues.
        try {
            URL imageUrl = ReplayRemoteFrame.class.getResource("/assets/pelbebex/textures/gui/icon.png");
            setIconImage(Toolkit.getDefaultToolkit().getImage(imageUrl));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLayout(new BorderLayout(10, 10));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(10, 10, 10, 10));

        statusLabel = new JLabel("STATUS", SwingConstants.CENTER);
        statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD, 15.0f));
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        add(statusPanel, BorderLayout.NORTH);

        {
            playerListModel = new DefaultListModel<>();
            playerList = new JList<>(playerListModel);
            playerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            playerList.addListSelectionListener(e -> {
                // Ignores selection changes when the selection is cleared, and until a match, a
                // processor and field_1766 are all available.
                if (replayProcessor == null || onlineMatch == null || class_310.method_1551().field_1766 == null || playerList.getSelectedValue() == null) return;
                // Skips the call when the replay already focuses the selected player's UUID; this
                // also covers tick reselecting the same player after a list rebuild.
                if (replayProcessor.getFocusedTracker().map(t -> t.getUuid().equals(playerList.getSelectedValue().getUUID())).orElse(false)) return;
                replayProcessor.setFocusedTracker(playerList.getSelectedValue().getUUID(), class_310.method_1551().field_1766);
            });

            playerList.setCellRenderer(new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Without a match, the default rendering from the value's toString is kept.
                    if (onlineMatch == null) return this;
                    OnlinePlayer onlinePlayer = (OnlinePlayer) value;
                    // Shows the player's last split as a lower-case tag without underscores, so a
                    // split named A_B for a player nick renders as [ab] nick.
                    String playerString = String.format("[%s] %s", onlineMatch.getPlayLog(onlinePlayer).getLastSplit().name().toLowerCase().replace("_", ""), onlinePlayer.getNickname());
                    setText(playerString);
                    return this;
                }
            });

            JLabel playerTitle = new JLabel("Click player to change focus", SwingConstants.CENTER);
            playerTitle.setFont(playerTitle.getFont().deriveFont(Font.BOLD));
            JPanel listPanel = new JPanel(new BorderLayout());
            listPanel.add(playerTitle, BorderLayout.NORTH);
            listPanel.add(new JScrollPane(playerList), BorderLayout.CENTER);
            add(listPanel, BorderLayout.CENTER);
        }

        JPanel checkBoxesPanel = new JPanel();
        {
            followCameraCheckBox = new JCheckBox("Follow Camera");
            followCameraCheckBox.addActionListener(e -> {
                class_4184 camera = class_310.method_1551().field_1773.method_19418();
                // Needs neither a processor nor a match, only an active camera that is a
                // CinematicCamera; otherwise the click changes nothing but the box itself.
                if (!(camera instanceof CinematicCamera)) return;
                CinematicCamera cam = (CinematicCamera) camera;
                cam.ranked$setCinematicActive(followCameraCheckBox.isSelected());
            });

            followDimensionCheckBox = new JCheckBox("Follow Dimension");
            followDimensionCheckBox.addActionListener(e -> {
                if (replayProcessor == null) return;
                replayProcessor.setFollowDimension(followDimensionCheckBox.isSelected());
            });

            ghostModeCheckBox = new JCheckBox("Ghost Mode");
            ghostModeCheckBox.addActionListener(e -> {
                // Ghost mode needs the match and field_1766 as well; field_1766 is handed to the
                // processor.
                if (replayProcessor == null || onlineMatch == null || class_310.method_1551().field_1766 == null) return;
                replayProcessor.setGhostMode(ghostModeCheckBox.isSelected(), class_310.method_1551().field_1766);
            });

            displayNameTagCheckBox = new JCheckBox("Display Name Tag");
            displayNameTagCheckBox.addActionListener(e -> {
                if (replayProcessor == null) return;
                replayProcessor.setDisplayNameTag(displayNameTagCheckBox.isSelected());
            });

            followCameraCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            followDimensionCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            ghostModeCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            displayNameTagCheckBox.setHorizontalAlignment(SwingConstants.CENTER);

            // Zero rows with one column stacks the four boxes vertically, with 5 pixels between
            // them.
            checkBoxesPanel.setLayout(new GridLayout(0, 1, 0, 5));
            checkBoxesPanel.add(followCameraCheckBox);
            checkBoxesPanel.add(followDimensionCheckBox);
            checkBoxesPanel.add(ghostModeCheckBox);
            checkBoxesPanel.add(displayNameTagCheckBox);
        }

        {
            NumberFormat format = NumberFormat.getIntegerInstance();
            format.setGroupingUsed(false);
            NumberFormatter verticalFormatter = new NumberFormatter(format);
            verticalFormatter.setValueClass(Integer.class);
            // With invalid edits disallowed, keystrokes that would make the text a non-integer or
            // a value outside 5 to 300 are refused.
            verticalFormatter.setAllowsInvalid(false);
            verticalFormatter.setMinimum(5);
            verticalFormatter.setMaximum(300);
            JFormattedTextField timeMoveScaleField = new JFormattedTextField(verticalFormatter);
            timeMoveScaleField.setColumns(3);
            final Dimension preferred = timeMoveScaleField.getPreferredSize();
            // Caps the field at its three-column preferred size so the BoxLayout row does not
            // stretch it.
            timeMoveScaleField.setMaximumSize(new Dimension(preferred.width, preferred.height));
            timeMoveScaleField.setText("10");

            JPanel xzValuePanel = new JPanel();
            xzValuePanel.setLayout(new BoxLayout(xzValuePanel, BoxLayout.X_AXIS));
            xzValuePanel.add(timeMoveScaleField);

            JButton timeMoveBeforeButton = new JButton("Before");
            timeMoveBeforeButton.addActionListener(e -> {
                if (replayProcessor != null && onlineMatch != null && class_310.method_1551().field_1766 != null) {
                    // The number of seconds is read from the field text; Before passes true and
                    // After passes false as the menu's first argument.
                    int sec = Integer.parseInt(timeMoveScaleField.getText());
                    new ReplayTimeMoveCommandMenu(true, sec).method_2783(null);
                }
            });
            JButton timeMoveAfterButton = new JButton("After");
            timeMoveAfterButton.addActionListener(e -> {
                if (replayProcessor != null && onlineMatch != null && class_310.method_1551().field_1766 != null) {
                    int sec = Integer.parseInt(timeMoveScaleField.getText());
                    new ReplayTimeMoveCommandMenu(false, sec).method_2783(null);
                }
            });
            JButton timeMoveLiveNowButton = new JButton("Live");
            timeMoveLiveNowButton.addActionListener(e -> {
                if (replayProcessor != null && onlineMatch != null && class_310.method_1551().field_1766 != null) {
                    new ReplayLiveCommandMenu().method_2783(null);
                }
            });

            // Empty panels fill the first and last of five equal cells so the three buttons sit
            // centred.
            JPanel xzButtonsPanel = new JPanel(new GridLayout(1, 5, 0, 0));
            xzButtonsPanel.add(new JPanel());
            xzButtonsPanel.add(timeMoveBeforeButton);
            xzButtonsPanel.add(timeMoveLiveNowButton);
            xzButtonsPanel.add(timeMoveAfterButton);
            xzButtonsPanel.add(new JPanel());

            JLabel xzTitle = new JLabel("Live Replay Time Adjust", SwingConstants.CENTER);
            xzTitle.setFont(xzTitle.getFont().deriveFont(Font.BOLD));
            xzTitle.setAlignmentX(Component.CENTER_ALIGNMENT);

            JPanel xzPanel = new JPanel();
            xzPanel.setLayout(new BoxLayout(xzPanel, BoxLayout.Y_AXIS));
            xzPanel.add(xzTitle);
            xzPanel.add(Box.createVerticalStrut(5));
            xzPanel.add(xzValuePanel);
            xzPanel.add(xzButtonsPanel);

            JPanel moves = new JPanel();
            moves.setLayout(new BoxLayout(moves, BoxLayout.Y_AXIS));
            moves.add(checkBoxesPanel);
            moves.add(Box.createVerticalStrut(15));
            moves.add(xzPanel);

            add(moves, BorderLayout.SOUTH);
        }
    }

    public void syncReplay(final OnlineMatch onlineMatch, final ReplayProcessor replayProcessor) {
        // Null arguments keep the stored value, which lets tick call syncReplay(null, null) just
        // to refresh the checkboxes.
        if (onlineMatch != null) this.onlineMatch = onlineMatch;
        if (replayProcessor != null) this.replayProcessor = replayProcessor;

        if (this.replayProcessor != null) {
            class_4184 camera = class_310.method_1551().field_1773.method_19418();
            // The follow-camera box is only updated when the active camera is a CinematicCamera;
            // otherwise it keeps its state.
            if (camera instanceof CinematicCamera) {
                CinematicCamera cam = (CinematicCamera) camera;
                followCameraCheckBox.setSelected(cam.ranked$isCinematicActivated());
            }
            followDimensionCheckBox.setSelected(this.replayProcessor.isFollowDimension());
            ghostModeCheckBox.setSelected(this.replayProcessor.isGhostMode());
            displayNameTagCheckBox.setSelected(this.replayProcessor.shouldDisplayNameTag());
        }
    }

    public void reset() {
        this.onlineMatch = null;
        this.replayProcessor = null;
        // With ticks back at zero, the first tick that gets past the null checks runs the periodic
        // refresh at once.
        this.ticks = 0;
    }

    public void tick() {
        // With no match or no processor, the label shows why and nothing else advances, including
        // the tick counter.
        if (onlineMatch == null) {
            statusLabel.setText("You are not in a match!");
            return;
        }
        if (replayProcessor == null) {
            statusLabel.setText("Replay is not available!");
            return;
        }

        if (onlineMatch.getStatus().isPlaying()) {
            // A start time of 0 leaves the previous label text in place. Otherwise, the wall-clock
            // time elapsed since the start is formatted, and everything from the first dot on is
            // dropped.
            if (onlineMatch.getStartTime() != 0) {
                statusLabel.setText("Current Time: " + InGameTimerUtils.timeToStringFormat(System.currentTimeMillis() - onlineMatch.getStartTime()).split("\\.")[0]);
            }
        } else {
            statusLabel.setText("Current Status: " + onlineMatch.getStatus().name());
        }

        // The counter is read before it is incremented, so the refresh runs on counts 0, 20, 40
        // and so on: the first counted call after a reset, then every twentieth.
        if (ticks++ % 20 == 0) {
            syncReplay(null, null);
            // Saves the current window position as the pair the constructor restores when a frame
            // is built.
            SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_LOCATION, new class_3545<>(getX(), getY()));

            // The selection is captured before the model is replaced, because the new model starts
            // with nothing selected.
            OnlinePlayer selectedPlayer = playerList.getSelectedValue();
            playerListModel = new DefaultListModel<>();
            // The list is rebuilt from the match's sorted players each time rather than updated in
            // place.
            List<OnlinePlayer> onlinePlayers = LiveMatchPlayerListHud.getSortedPlayers(onlineMatch, true);
            for (OnlinePlayer onlinePlayer : onlinePlayers) playerListModel.addElement(onlinePlayer);
            playerList.setModel(playerListModel);

            if (selectedPlayer != null) {
                // indexOf matches using equals on OnlinePlayer; if the player is gone, nothing is
                // selected. Reselecting fires the selection listener, which returns early when the
                // focus already matches.
                int focusIndex = playerListModel.indexOf(selectedPlayer);
                if (focusIndex != -1) playerList.addSelectionInterval(focusIndex, focusIndex);
            }
        }
    }

}

// Media controls of an article page. The app installs its player bridge as window.PmaAndroidPlayer
// (play, pause) and reports the state back through PMAPlayer.onStateChanged(playing).
var PMAPlayer = {
    playing: false,
    toggle: function () {
        if (!window.PmaAndroidPlayer) return;
        if (PMAPlayer.playing) PmaAndroidPlayer.pause(); else PmaAndroidPlayer.play();
    },
    onStateChanged: function (playing) {
        PMAPlayer.playing = playing;
        var button = document.getElementById('pma-play-button');
        if (button) button.textContent = playing ? 'Pause' : 'Play';
    }
};

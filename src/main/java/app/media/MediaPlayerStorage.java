/*
 * Keeps media players, their fallback sources and playback state in parallel maps, all read here
 * under the single "evolution_key" entry. onPlayerError walks that key's source list: it reports
 * the failing URL, advances the stored index and feeds the next playlist item to the ExoPlayer.
 * When no source is left, it resets the index and signals failure. replay and resume restart
 * whichever of the two player kinds is present, and releaseAll frees every player and empties the
 * state maps.
 */
package app.media;

import androidx.media3.exoplayer.source.MediaSource;

import android.media.MediaPlayer;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import core.EvolutionCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaPlayerStorage {
   public static final StorageLock lock = new StorageLock();
   /**
    * Volatile, so an instance written by one thread is visible to the others.
    */
   public static volatile MediaPlayerStorage instance;
   public final LinkedHashMap<String, ExoPlayer> exoPlayers = new LinkedHashMap();
   public final LinkedHashMap<String, MediaPlayer> mediaPlayers = new LinkedHashMap();
   public final LinkedHashMap<String, List<MediaSource>> playlists = new LinkedHashMap();
   public final LinkedHashMap<String, List<String>> urls = new LinkedHashMap();
   public final LinkedHashMap listeners = new LinkedHashMap();
   public final LinkedHashMap<String, Integer> counts = new LinkedHashMap();
   public final LinkedHashMap<String, Integer> indices = new LinkedHashMap();
   public final LinkedHashMap<String, Integer> retries = new LinkedHashMap();
   public final LinkedHashMap<String, EvolutionCallback> callbacks = new LinkedHashMap();

   // Switches the player to the next fallback source, or reports failure once no source is left.
   public final void onPlayerError() {
      // Without a callback there is nobody to notify, so nothing happens, not even an index
      // change.
      EvolutionCallback callback = this.callbacks.get("evolution_key");
      if (callback != null) {
         LinkedHashMap indices = this.indices;
         Integer storedValue = (Integer)indices.get("evolution_key");
         int index;
         if (storedValue != null) {
            index = storedValue;
         } else {
            index = 0;
         }

         List<String> urlList = this.urls.get("evolution_key");
         String url;
         if (urlList != null) {
            url = urlList.get(index);
         } else {
            url = null;
         }

         if (url != null) {
            // The URL that just failed is reported before moving on.
            callback.onUrlFailed(url);
         }

         storedValue = this.counts.get("evolution_key");
         int count;
         int nextIndex;
         if (storedValue != null) {
            count = storedValue;
         } else {
            // With no stored count only one source is assumed, so index 0 goes straight to the
            // failure branch.
            count = 1;
         }

         // Example: count 3 and index 1 move to index 2, and index 2 then fails this test and
         // takes the failure branch.
         if (index < count - 1) {
            nextIndex = index + 1;
            indices.put("evolution_key", nextIndex);
            List<MediaSource> playlist = this.playlists.get("evolution_key");
            if (playlist != null) {
               ExoPlayer player = this.exoPlayers.get("evolution_key");
               if (player != null) {
                  MediaSource source = playlist.get(nextIndex);
                  List sources = Collections.singletonList(source);
                  // The player receives a one-element list holding only the next playlist entry,
                  // after which prepare and setPlayWhenReady(false) run.
                  player.setMediaSources(sources, true);
                  player.prepare();
                  player.setPlayWhenReady(false);
               } else {
                  // A missing player, like a missing playlist, counts as failure: the index goes
                  // back to 0 so the next attempt starts at the first source.
                  indices.put("evolution_key", 0);
                  callback.onAllFailed();
               }
            } else {
               indices.put("evolution_key", 0);
               Log.e("MediaPlayerStorage", "onPlayerFail");
               callback.onAllFailed();
            }

            Log.e("MediaPlayerStorage", "onPlayerErrorevolution_key: link " + index);
         } else {
            Log.e("MediaPlayerStorage", "onPlayerFail");
            indices.put("evolution_key", 0);
            callback.onAllFailed();
         }
      }
   }

   public final void releaseAll() {
      LinkedHashMap players = (LinkedHashMap)this.exoPlayers;
      Iterator iterator = players.entrySet().iterator();

      while(iterator.hasNext()) {
         ((ExoPlayer)((Map.Entry)iterator.next()).getValue()).release();
      }

      // Clearing after the loop avoids changing the map while its iterator is in use.
      players.clear();
      players = (LinkedHashMap)this.mediaPlayers;
      iterator = players.entrySet().iterator();

      while(iterator.hasNext()) {
         MediaPlayer mediaPlayer = (MediaPlayer)((Map.Entry)iterator.next()).getValue();
         // Entries may hold null, which is skipped.
         if (mediaPlayer != null) {
            mediaPlayer.release();
         }
      }

      players.clear();
      // Emptying callbacks means a later onPlayerError finds no callback and does nothing.
      this.callbacks.clear();
      this.playlists.clear();
      this.listeners.clear();
      this.counts.clear();
      this.indices.clear();
      this.retries.clear();
   }

   public final void replay() {
      MediaPlayer mediaPlayer = this.mediaPlayers.get("evolution_key");
      if (mediaPlayer != null) {
         // Both player kinds are rewound before resume starts them again.
         mediaPlayer.seekTo(0);
      }

      ExoPlayer player = this.exoPlayers.get("evolution_key");
      if (player != null) {
         player.seekTo(0L);
      }

      this.resume();
   }

   public final void resume() {
      MediaPlayer mediaPlayer = this.mediaPlayers.get("evolution_key");
      // start runs only when the player is not already playing; the ExoPlayer side likewise calls
      // setPlayWhenReady(true) only when isPlaying() returns false.
      if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
         mediaPlayer.start();
      }

      ExoPlayer player = this.exoPlayers.get("evolution_key");
      if (player != null) {
         if (!player.isPlaying()) {
            player.setPlayWhenReady(true);
         }
      }
   }

   // Creates the single storage on first use (double-checked on the volatile instance).
   public static final class StorageLock {
      public MediaPlayerStorage getStorage() {
         MediaPlayerStorage storage = instance;
         if (storage == null) {
            synchronized (this) {
               storage = instance;
               if (storage == null) {
                  storage = new MediaPlayerStorage();
                  instance = storage;
               }
            }
         }
         return storage;
      }
   }
}

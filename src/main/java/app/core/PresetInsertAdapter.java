package app.core;

import app.preset.PresetManager;
import com.pelnemex.super16.data.entities.PublishRequest;
import com.pelnemex.super16.presets.Preset;
import settings.PresetSettings;

/**
 * kind 0 expects a PresetSettings item and a ResolverContext as routerFactory. Any other kind
 * expects a PublishRequest and a MotionState. A mismatched pairing fails with ClassCastException
 * in e().
 */
public final class PresetInsertAdapter extends J0.i {
   // 0 writes `preset`, anything else writes `publish_request`
   public final int kind;
   public final Object routerFactory;

   public PresetInsertAdapter(Object routerFactory, J0.s_2 database, int kind) {
      super(database, 1);
      this.kind = kind;
      this.routerFactory = routerFactory;
   }

   @Override
   public final String b() {
      String query;
      switch(this.kind) {
         case 0:
            query = "INSERT OR REPLACE INTO `preset` (`id`,`filterId`,`updatedAt`,`data`,`allowPublishing`) VALUES (?,?,?,?,?)";
            break;
         default:
            query = "INSERT OR REPLACE INTO `publish_request` (`id`,`createdAt`,`userName`,`data`) VALUES (?,?,?,?)";
      }
      return query;
   }

   @Override
   public final void e(N0.g_2 statement, Object item) {
      switch(this.kind) {
         case 0:
            // Field names differ from column names: name goes to `id`, label to `filterId`,
            // durationMillis to `updatedAt`, enabled to `allowPublishing`. Only the position order
            // in b() ties them together.
            PresetSettings entry = (PresetSettings)item;
            String value = entry.name;
            if (value == null) {
               statement.r0(1);
            } else {
               statement.r(1, value);
            }

            value = entry.label;
            if (value == null) {
               statement.r0(2);
            } else {
               statement.r(2, value);
            }

            statement.S(3, entry.durationMillis);
            ((PresetManager)((ResolverContext)this.routerFactory).cache).getClass();
            statement.r(4, PresetManager.fromPreset(entry.preset));
            long allowPublishing;
            // allowPublishing is stored as 1 or 0.
            if (entry.enabled) {
               allowPublishing = 1L;
            } else {
               allowPublishing = 0L;
            }

            statement.S(5, allowPublishing);
            break;
         default:
            // publish_request has only four columns. id and userName may be null. createdAt is
            // bound without a null branch.
            PublishRequest request = (PublishRequest)item;
            if (request.getId() == null) {
               statement.r0(1);
            } else {
               statement.r(1, request.getId());
            }

            statement.S(2, request.getCreatedAt());
            if (request.getUserName() == null) {
               statement.r0(3);
            } else {
               statement.r(3, request.getUserName());
            }

            PresetManager converters = (PresetManager)((MotionState)this.routerFactory).converters;
            Preset data = request.getData();
            converters.getClass();
            statement.r(4, PresetManager.fromPreset(data));
            break;
      }
   }
}

/*
 * Builds the list of filter rows as a three-argument suspend function: the first argument is
 * ignored and the second is a list of CustomFilterEntity. Each entity becomes a CustomFilterItem,
 * and each value the entry loop reads from EntryTable.entries becomes a numbered NumberedSource.
 * PurchaseManager.shouldBlock is asked about one item at a time, and a blocked item is kept but
 * disabled. The label field records which loop was waiting on shouldBlock, and the other fields
 * carry that loop's locals across the suspension. The result joins the two fixed presets, the
 * custom items and the numbered entries.
 */
package app.presets;

import app.filter.CameraPreset;
import app.filter.CustomFilterItem;
import app.filter.NumberedSource;
import app.player.Entry;
import app.player.EntryTable;
import app.player.PurchaseManager;

import com.pelnemex.super16.data.entities.CustomFilterEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class CustomFilterMapper extends SuspendLambda implements Function3 {
    public final FilterViewModel outer;
    public Collection source;
    /**
     * Resume point: 0 starts from the beginning, 1 resumes the custom filter loop, 2 resumes the
     * entry loop, and any other value throws.
     */
    public int label;
    public Iterator iterator;
    public CameraPreset currentFilter;
    public CameraPreset currentRow;
    public Collection filters;
    public Collection rows;
    /**
     * Number of the entry whose shouldBlock answer is pending, saved already advanced so a resume
     * continues counting from it.
     */
    public int index;

    public CustomFilterMapper(FilterViewModel filterViewModel,
            Continuation continuation) {
        super(3, continuation);
        this.outer = filterViewModel;
    }

    @Override
    public final Object invoke(Object flag, Object entities, Object completion) {
        // A new instance is built for every call so each call starts at label 0 with its own loop
        // fields; the flag argument is never read.
        List list = (List) entities;
        Continuation continuation = (Continuation) completion;
        CustomFilterMapper customFilterMapper =
                new CustomFilterMapper(this.outer, continuation);
        customFilterMapper.source = list;
        return customFilterMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int position = 0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Collection allFilters;
        Iterator entryIterator;
        Collection entryRows;
        // The custom filter loop is skipped when resuming inside the entry loop
        customFilters: {
            Collection fixedFilters;
            Iterator filterIterator;
            Collection filterRows;
            switch (this.label) {
                case 0: {
                    i1.e_2.C(result);
                    Iterable entityList = (List) this.source;
                    FilterViewModel filterViewModel = this.outer;
                    // The passthrough and default presets are passed to a helper, and the List it
                    // returns is kept as the fixed head of the output.
                    List list = h4.l_2.F(new CameraPreset[]{filterViewModel.passthroughFilter, filterViewModel.defaultFilter});
                    // Output rows for the custom filters; the capacity comes from h4.m_2.K on the
                    // entity list.
                    filterRows = new ArrayList<>(h4.m_2.K(entityList));
                    filterIterator = entityList.iterator();
                    fixedFilters = list;
                    break;
                }
                case 1: {
                    Collection pendingRows = this.rows;
                    fixedFilters = this.filters;
                    CustomFilterItem pending = (CustomFilterItem) this.currentRow;
                    CustomFilterItem added = (CustomFilterItem) this.currentFilter;
                    filterIterator = this.iterator;
                    filterRows = this.source;
                    i1.e_2.C(result);
                    // The resumed value is shouldBlock's Boolean answer; pending and added are the
                    // same item, so it is enabled only when not blocked and then appended.
                    pending.enabled = !(Boolean) result;
                    pendingRows.add(added);
                    break;
                }
                case 2: {
                    position = this.index;
                    Collection pendingRows = this.rows;
                    allFilters = this.filters;
                    NumberedSource pending = (NumberedSource) this.currentRow;
                    NumberedSource added = (NumberedSource) this.currentFilter;
                    entryIterator = this.iterator;
                    entryRows = this.source;
                    i1.e_2.C(result);
                    pending.enabled = !(Boolean) result;
                    pendingRows.add(added);
                    // Jumps past the custom loop and its setup straight to the entry loop, with
                    // position restored from index.
                    break customFilters;
                }
                default:
                    throw new IllegalStateException(i6.a_2.b(-16711863507501L, i6.a_2.a));
            }
            while (filterIterator.hasNext()) {
                CustomFilterItem customFilterItem = new CustomFilterItem((CustomFilterEntity) filterIterator.next());
                PurchaseManager purchaseManager = PurchaseManager.instance;
                // Every local the loop needs is written to fields before shouldBlock, because a
                // suspending call leaves this method and a resume re-enters through the switch.
                this.source = filterRows;
                this.iterator = filterIterator;
                this.currentFilter = customFilterItem;
                this.currentRow = customFilterItem;
                this.filters = fixedFilters;
                this.rows = filterRows;
                this.label = 1;
                Object blocked = purchaseManager.shouldBlock(customFilterItem, this);
                // On suspension the marker is handed upward, and the same item is finished later
                // in case 1.
                if (blocked == coroutineSingletons) {
                    return coroutineSingletons;
                }
                // When shouldBlock answers at once, the item is finished here exactly as case 1
                // would finish it.
                customFilterItem.enabled = !(Boolean) blocked;
                filterRows.add(customFilterItem);
            }
            // The fixed presets and custom rows are combined by h4.k_2.l0, and the return line
            // combines that result with the entry rows in the same way.
            ArrayList plus = h4.k_2.l0(fixedFilters, (List) filterRows);
            Iterable entries = h4.i.D0(1, EntryTable.entries);
            // Output rows for the entries, sized the same way as the custom rows.
            entryRows = new ArrayList<>(h4.m_2.K(entries));
            entryIterator = entries.iterator();
            allFilters = plus;
        }
        while (entryIterator.hasNext()) {
            Object next = entryIterator.next();
            // Numbers start at 1: the first entry read has position 0 and is numbered 1, the
            // second is numbered 2.
            int nextPosition = position + 1;
            // index overflow guard
            if (position < 0) {
                h4.l_2.J();
                throw null;
            }
            NumberedSource numberedSource = new NumberedSource((Entry) next, nextPosition, true);
            PurchaseManager purchaseManager2 = PurchaseManager.instance;
            this.source = entryRows;
            this.iterator = entryIterator;
            this.currentFilter = numberedSource;
            this.currentRow = numberedSource;
            this.filters = allFilters;
            this.rows = entryRows;
            this.index = nextPosition;
            this.label = 2;
            Object blocked = purchaseManager2.shouldBlock(numberedSource, this);
            if (blocked == coroutineSingletons) {
                return coroutineSingletons;
            }
            position = nextPosition;
            numberedSource.enabled = !(Boolean) blocked;
            entryRows.add(numberedSource);
        }
        // The order is fixed presets, then custom filters, then numbered entries.
        return h4.k_2.l0(allFilters, (List) entryRows);
    }
}

/*
 * Builds a fixed table of Entry triples once, at class load, and publishes it as entries. None of
 * the strings appears as literal text: each of the three values in every Entry comes from
 * StringTable.decode, which gets a negative long key and the shared StringTable.DATA array. The
 * table's content therefore depends on StringTable and on each key matching its data. Callers read
 * entries by position or loop over it. For each Entry, getLabel returns the second string, and
 * getAssetPath and getId both return the third, so the third string serves as both path and
 * identity.
 */
package app.player;

import app.strings.StringTable;

/**
 * The class is abstract and has only static members, so it is never instantiated. Its static block
 * runs once, on whichever thread first touches EntryTable.entries. If any decode call throws,
 * class initialization fails with ExceptionInInitializerError, and every later access gets
 * NoClassDefFoundError. One bad key therefore makes the whole table unusable for the life of the
 * process, not just the entry it belongs to.
 */
public abstract class EntryTable {
    /**
     * Only the reference is final; the array elements can still be replaced by any caller.
     * Position in this array is the only order the table has, so inserting an entry anywhere but
     * the end shifts the index of every entry after it. Because getId returns the third string,
     * two entries with the same third string would share one id wherever ids are used as keys.
     */
    public static final Entry[] entries;

    static {
        // This local holds StringTable.DATA so that every decode call below passes the same array.
        // It is assigned inside the first call rather than here.
        String[] strings;
        // Java evaluates array initializer elements and argument lists left to right, so the
        // assignment inside the very first decode call stores StringTable.DATA in strings before
        // any later call reads it. That placement is also what satisfies Java's
        // definite-assignment rule. Reordering the blocks so another one comes first, or dropping
        // that assignment, leaves strings unassigned where it is first read, and the code no
        // longer builds. Within each block the keys map to the Entry constructor's first, second
        // and third parameters in that order.
        Entry[] e = new Entry[]{

                new Entry(
                        StringTable.decode(- 177747367303725L, strings = StringTable.DATA),
                        StringTable.decode(- 177798906911277L, strings),
                        StringTable.decode(- 177807496845869L, strings)
                ),

                new Entry(
                        StringTable.decode(- 177811791813165L, strings),
                        StringTable.decode(- 177940640832045L, strings),
                        StringTable.decode(- 177957820701229L, strings)
                ),

                new Entry(
                        StringTable.decode(- 178133914360365L, strings),
                        StringTable.decode(- 178279943248429L, strings),
                        StringTable.decode(- 178297123117613L, strings)
                ),

                new Entry(
                        StringTable.decode(- 178473216776749L, strings),
                        StringTable.decode(- 178606360762925L, strings),
                        StringTable.decode(- 178627835599405L, strings)
                ),

                new Entry(
                        StringTable.decode(- 178803929258541L, strings),
                        StringTable.decode(- 178954253113901L, strings),
                        StringTable.decode(- 178975727950381L, strings)
                ),

                new Entry(
                        StringTable.decode(- 179151821609517L, strings),
                        StringTable.decode(- 179284965595693L, strings),
                        StringTable.decode(- 179306440432173L, strings)
                ),

                new Entry(
                        StringTable.decode(- 179482534091309L, strings),
                        StringTable.decode(- 179632857946669L, strings),
                        StringTable.decode(- 179654332783149L, strings)
                ),

                new Entry(
                        StringTable.decode(- 179830426442285L, strings),
                        StringTable.decode(- 179980750297645L, strings),
                        StringTable.decode(- 180002225134125L, strings)
                ),

                new Entry(
                        StringTable.decode(- 180178318793261L, strings),
                        StringTable.decode(- 180345822517805L, strings),
                        StringTable.decode(- 180367297354285L, strings)
                ),

                new Entry(
                        StringTable.decode(- 180543391013421L, strings),
                        StringTable.decode(- 180676534999597L, strings),
                        StringTable.decode(- 180698009836077L, strings)
                ),

                new Entry(
                        StringTable.decode(- 180874103495213L, strings),
                        StringTable.decode(- 181024427350573L, strings),
                        StringTable.decode(- 181045902187053L, strings)
                ),

                new Entry(
                        StringTable.decode(- 181221995846189L, strings),
                        StringTable.decode(- 181329370028589L, strings),
                        StringTable.decode(- 181350844865069L, strings)
                ),

                new Entry(
                        StringTable.decode(- 181526938524205L, strings),
                        StringTable.decode(- 181651492575789L, strings),
                        StringTable.decode(- 181672967412269L, strings)
                ),

                new Entry(
                        StringTable.decode(- 181849061071405L, strings),
                        StringTable.decode(- 181965025188397L, strings),
                        StringTable.decode(- 181982205057581L, strings)
                ),

                new Entry(
                        StringTable.decode(- 182158298716717L, strings),
                        StringTable.decode(- 182291442702893L, strings),
                        StringTable.decode(- 182308622572077L, strings)
                ),

                new Entry(
                        StringTable.decode(- 182484716231213L, strings),
                        StringTable.decode(- 182566320609837L, strings),
                        StringTable.decode(- 182579205511725L, strings)
                ),

                new Entry(
                        StringTable.decode(- 182755299170861L, strings),
                        StringTable.decode(- 182836903549485L, strings),
                        StringTable.decode(- 182849788451373L, strings)
                ),

                new Entry(
                        StringTable.decode(- 183025882110509L, strings),
                        StringTable.decode(- 183107486489133L, strings),
                        StringTable.decode(- 183120371391021L, strings)
                ),

                new Entry(
                        StringTable.decode(- 183296465050157L, strings),
                        StringTable.decode(- 183378069428781L, strings),
                        StringTable.decode(- 183390954330669L, strings)
                ),

                new Entry(
                        StringTable.decode(- 183567047989805L, strings),
                        StringTable.decode(- 183635767466541L, strings),
                        StringTable.decode(- 183648652368429L, strings)
                ),

                new Entry(
                        StringTable.decode(- 183824746027565L, strings),
                        StringTable.decode(- 183893465504301L, strings),
                        StringTable.decode(- 183906350406189L, strings)
                ),

                new Entry(
                        StringTable.decode(- 184082444065325L, strings),
                        StringTable.decode(- 184151163542061L, strings),
                        StringTable.decode(- 184164048443949L, strings)
                ),

                new Entry(
                        StringTable.decode(- 184340142103085L, strings),
                        StringTable.decode(- 184408861579821L, strings),
                        StringTable.decode(- 184421746481709L, strings)
                ),

                new Entry(
                        StringTable.decode(- 184597840140845L, strings),
                        StringTable.decode(- 184666559617581L, strings),
                        StringTable.decode(- 184679444519469L, strings)
                ),

                new Entry(
                        StringTable.decode(- 184855538178605L, strings),
                        StringTable.decode(- 184924257655341L, strings),
                        StringTable.decode(- 184937142557229L, strings)
                ),

                new Entry(
                        StringTable.decode(- 185113236216365L, strings),
                        StringTable.decode(- 185181955693101L, strings),
                        StringTable.decode(- 185194840594989L, strings)
                ),

                new Entry(
                        StringTable.decode(- 185370934254125L, strings),
                        StringTable.decode(- 185439653730861L, strings),
                        StringTable.decode(- 185452538632749L, strings)
                ),

                new Entry(
                        StringTable.decode(- 185628632291885L, strings),
                        StringTable.decode(- 185697351768621L, strings),
                        StringTable.decode(- 185710236670509L, strings)
                ),

                new Entry(
                        StringTable.decode(- 185886330329645L, strings),
                        StringTable.decode(- 185959344773677L, strings),
                        StringTable.decode(- 185976524642861L, strings)
                ),

                new Entry(
                        StringTable.decode(- 186152618301997L, strings),
                        StringTable.decode(- 186225632746029L, strings),
                        StringTable.decode(- 186242812615213L, strings)
                ),

                new Entry(
                        StringTable.decode(- 186418906274349L, strings),
                        StringTable.decode(- 186491920718381L, strings),
                        StringTable.decode(- 186509100587565L, strings)
                ),

                new Entry(
                        StringTable.decode(- 186685194246701L, strings),
                        StringTable.decode(- 186758208690733L, strings),
                        StringTable.decode(- 186775388559917L, strings)
                ),

                new Entry(
                        StringTable.decode(- 186951482219053L, strings),
                        StringTable.decode(- 187024496663085L, strings),
                        StringTable.decode(- 187041676532269L, strings)
                ),

                new Entry(
                        StringTable.decode(- 187217770191405L, strings),
                        StringTable.decode(- 187290784635437L, strings),
                        StringTable.decode(- 187307964504621L, strings)
                ),

                new Entry(
                        StringTable.decode(- 187484058163757L, strings),
                        StringTable.decode(- 187557072607789L, strings),
                        StringTable.decode(- 187574252476973L, strings)
                ),

                new Entry(
                        StringTable.decode(- 187750346136109L, strings),
                        StringTable.decode(- 187823360580141L, strings),
                        StringTable.decode(- 187840540449325L, strings)
                ),

                new Entry(
                        StringTable.decode(- 188016634108461L, strings),
                        StringTable.decode(- 188089648552493L, strings),
                        StringTable.decode(- 188106828421677L, strings)
                ),

                new Entry(
                        StringTable.decode(- 188282922080813L, strings),
                        StringTable.decode(- 188355936524845L, strings),
                        StringTable.decode(- 188373116394029L, strings)
                ),

                new Entry(
                        StringTable.decode(- 188549210053165L, strings),
                        StringTable.decode(- 188622224497197L, strings),
                        StringTable.decode(- 188639404366381L, strings)
                ),

                new Entry(
                        StringTable.decode(- 188815498025517L, strings),
                        StringTable.decode(- 188888512469549L, strings),
                        StringTable.decode(- 188905692338733L, strings)
                ),

                new Entry(
                        StringTable.decode(- 189081785997869L, strings),
                        StringTable.decode(- 189154800441901L, strings),
                        StringTable.decode(- 189171980311085L, strings)
                ),

                new Entry(
                        StringTable.decode(- 189348073970221L, strings),
                        StringTable.decode(- 189421088414253L, strings),
                        StringTable.decode(- 189438268283437L, strings)
                ),

                new Entry(
                        StringTable.decode(- 189614361942573L, strings),
                        StringTable.decode(- 189687376386605L, strings),
                        StringTable.decode(- 189704556255789L, strings)
                ),

                new Entry(
                        StringTable.decode(- 189880649914925L, strings),
                        StringTable.decode(- 189953664358957L, strings),
                        StringTable.decode(- 189970844228141L, strings)
                ),

                new Entry(
                        StringTable.decode(- 190146937887277L, strings),
                        StringTable.decode(- 190219952331309L, strings),
                        StringTable.decode(- 190237132200493L, strings)
                ),

                new Entry(
                        StringTable.decode(- 190413225859629L, strings),
                        StringTable.decode(- 190486240303661L, strings),
                        StringTable.decode(- 190503420172845L, strings)
                ),

                new Entry(
                        StringTable.decode(- 190679513831981L, strings),
                        StringTable.decode(- 190752528276013L, strings),
                        StringTable.decode(- 190769708145197L, strings)
                ),

                new Entry(
                        StringTable.decode(- 190945801804333L, strings),
                        StringTable.decode(- 191018816248365L, strings),
                        StringTable.decode(- 191035996117549L, strings)
                ),

                new Entry(
                        StringTable.decode(- 191212089776685L, strings),
                        StringTable.decode(- 191285104220717L, strings),
                        StringTable.decode(- 191302284089901L, strings)
                ),

                new Entry(
                        StringTable.decode(- 191478377749037L, strings),
                        StringTable.decode(- 191551392193069L, strings),
                        StringTable.decode(- 191568572062253L, strings)
                ),

                new Entry(
                        StringTable.decode(- 191744665721389L, strings),
                        StringTable.decode(- 191817680165421L, strings),
                        StringTable.decode(- 191834860034605L, strings)
                ),

                new Entry(
                        StringTable.decode(- 192010953693741L, strings),
                        StringTable.decode(- 192083968137773L, strings),
                        StringTable.decode(- 192101148006957L, strings)
                ),

                new Entry(
                        StringTable.decode(- 192277241666093L, strings),
                        StringTable.decode(- 192350256110125L, strings),
                        StringTable.decode(- 192367435979309L, strings)
                ),

                new Entry(
                        StringTable.decode(- 192543529638445L, strings),
                        StringTable.decode(- 192616544082477L, strings),
                        StringTable.decode(- 192633723951661L, strings)
                ),

                new Entry(
                        StringTable.decode(- 192809817610797L, strings),
                        StringTable.decode(- 192882832054829L, strings),
                        StringTable.decode(- 192900011924013L, strings)
                ),

                new Entry(
                        StringTable.decode(- 193076105583149L, strings),
                        StringTable.decode(- 193149120027181L, strings),
                        StringTable.decode(- 193166299896365L, strings)
                ),

                new Entry(
                        StringTable.decode(- 193342393555501L, strings),
                        StringTable.decode(- 193415407999533L, strings),
                        StringTable.decode(- 193432587868717L, strings)
                ),

                new Entry(
                        StringTable.decode(- 193608681527853L, strings),
                        StringTable.decode(- 193681695971885L, strings),
                        StringTable.decode(- 193698875841069L, strings)
                ),

                new Entry(
                        StringTable.decode(- 193874969500205L, strings),
                        StringTable.decode(- 193947983944237L, strings),
                        StringTable.decode(- 193965163813421L, strings)
                ),

                new Entry(
                        StringTable.decode(- 194141257472557L, strings),
                        StringTable.decode(- 194214271916589L, strings),
                        StringTable.decode(- 194231451785773L, strings)
                ),

                new Entry(
                        StringTable.decode(- 194407545444909L, strings),
                        StringTable.decode(- 194480559888941L, strings),
                        StringTable.decode(- 194497739758125L, strings)
                ),

                new Entry(
                        StringTable.decode(- 194673833417261L, strings),
                        StringTable.decode(- 194746847861293L, strings),
                        StringTable.decode(- 194764027730477L, strings)
                ),

                new Entry(
                        StringTable.decode(- 194940121389613L, strings),
                        StringTable.decode(- 195013135833645L, strings),
                        StringTable.decode(- 195030315702829L, strings)
                ),

                new Entry(
                        StringTable.decode(- 195206409361965L, strings),
                        StringTable.decode(- 195279423805997L, strings),
                        StringTable.decode(- 195296603675181L, strings)
                ),

                new Entry(
                        StringTable.decode(- 195472697334317L, strings),
                        StringTable.decode(- 195545711778349L, strings),
                        StringTable.decode(- 195562891647533L, strings)
                ),

                new Entry(
                        StringTable.decode(- 195738985306669L, strings),
                        StringTable.decode(- 195811999750701L, strings),
                        StringTable.decode(- 195829179619885L, strings)
                ),

                new Entry(
                        StringTable.decode(- 196005273279021L, strings),
                        StringTable.decode(- 196078287723053L, strings),
                        StringTable.decode(- 196095467592237L, strings)
                ),

                new Entry(
                        StringTable.decode(- 196271561251373L, strings),
                        StringTable.decode(- 196344575695405L, strings),
                        StringTable.decode(- 196361755564589L, strings)
                ),

                new Entry(
                        StringTable.decode(- 196537849223725L, strings),
                        StringTable.decode(- 196610863667757L, strings),
                        StringTable.decode(- 196628043536941L, strings)
                ),

                new Entry(
                        StringTable.decode(- 196804137196077L, strings),
                        StringTable.decode(- 196877151640109L, strings),
                        StringTable.decode(- 196894331509293L, strings)
                ),

                new Entry(
                        StringTable.decode(- 197070425168429L, strings),
                        StringTable.decode(- 197143439612461L, strings),
                        StringTable.decode(- 197160619481645L, strings)
                ),

                new Entry(
                        StringTable.decode(- 197336713140781L, strings),
                        StringTable.decode(- 197409727584813L, strings),
                        StringTable.decode(- 197426907453997L, strings)
                ),

                new Entry(
                        StringTable.decode(- 197603001113133L, strings),
                        StringTable.decode(- 197676015557165L, strings),
                        StringTable.decode(- 197693195426349L, strings)
                ),

                new Entry(
                        StringTable.decode(- 197869289085485L, strings),
                        StringTable.decode(- 197942303529517L, strings),
                        StringTable.decode(- 197959483398701L, strings)
                ),

                new Entry(
                        StringTable.decode(- 198135577057837L, strings),
                        StringTable.decode(- 198208591501869L, strings),
                        StringTable.decode(- 198225771371053L, strings)
                ),

                new Entry(
                        StringTable.decode(- 198401865030189L, strings),
                        StringTable.decode(- 198474879474221L, strings),
                        StringTable.decode(- 198492059343405L, strings)
                ),

                new Entry(
                        StringTable.decode(- 198668153002541L, strings),
                        StringTable.decode(- 198741167446573L, strings),
                        StringTable.decode(- 198758347315757L, strings)
                ),

                new Entry(
                        StringTable.decode(- 198934440974893L, strings),
                        StringTable.decode(- 199007455418925L, strings),
                        StringTable.decode(- 199024635288109L, strings)
                ),

                new Entry(
                        StringTable.decode(- 199200728947245L, strings),
                        StringTable.decode(- 199273743391277L, strings),
                        StringTable.decode(- 199290923260461L, strings)
                ),

                new Entry(
                        StringTable.decode(- 199467016919597L, strings),
                        StringTable.decode(- 199540031363629L, strings),
                        StringTable.decode(- 199557211232813L, strings)
                ),

                new Entry(
                        StringTable.decode(- 199733304891949L, strings),
                        StringTable.decode(- 199806319335981L, strings),
                        StringTable.decode(- 199823499205165L, strings)
                ),

                new Entry(
                        StringTable.decode(- 199999592864301L, strings),
                        StringTable.decode(- 200072607308333L, strings),
                        StringTable.decode(- 200089787177517L, strings)
                ),

                new Entry(
                        StringTable.decode(- 200265880836653L, strings),
                        StringTable.decode(- 200338895280685L, strings),
                        StringTable.decode(- 200356075149869L, strings)
                ),

                new Entry(
                        StringTable.decode(- 200532168809005L, strings),
                        StringTable.decode(- 200605183253037L, strings),
                        StringTable.decode(- 200622363122221L, strings)
                ),

                new Entry(
                        StringTable.decode(- 200798456781357L, strings),
                        StringTable.decode(- 200871471225389L, strings),
                        StringTable.decode(- 200888651094573L, strings)
                ),

                new Entry(
                        StringTable.decode(- 201064744753709L, strings),
                        StringTable.decode(- 201137759197741L, strings),
                        StringTable.decode(- 201154939066925L, strings)
                ),

                new Entry(
                        StringTable.decode(- 201331032726061L, strings),
                        StringTable.decode(- 201404047170093L, strings),
                        StringTable.decode(- 201421227039277L, strings)
                ),

                new Entry(
                        StringTable.decode(- 201597320698413L, strings),
                        StringTable.decode(- 201670335142445L, strings),
                        StringTable.decode(- 201687515011629L, strings)
                )

        };

        // The field is set only after every element has been constructed. If a decode call throws
        // partway through, entries is never assigned, and no caller ever sees a partly filled
        // array.
        entries = e;
    }
}

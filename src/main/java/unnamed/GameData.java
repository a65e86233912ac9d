/*
 * Static tables, filled once by the static initializer when the class is first used, that give
 * each item id its name and description, price and defence, and each message id its text. The
 * screens and MainCanvas.showMessageById read these arrays by index.
 */
package unnamed;

/**
 * The game's tables. Item ids: 0-8 food, 10-13 the 女神 boosts, 14-19 the 魔神 items, 27-41
 * gloves, 42-56 clothing, 57-71 shoes.
 */
public final class GameData {
    public static int tipX = 20;
    public static int charWidth = 12;
    public static int charHeight = 12;
    public static String[] materialNames = new String[]{"铁矿", "灵木", "魔晶"};
    public static String[] shopMessages = new String[]{
        "女神降临！她带来了提升属性的神奇之泪",
        "魔神现身！用材料可以换取魔神的宝物"
    };
    /** Texts for MainCanvas.showMessageById. */
    public static String[] messages = new String[22];
    public static String[][] itemTexts = new String[72][];
    public static int[] prices = new int[72];
    /** Defence of ids 27 to 71, at index id - 27. */
    public static int[] defenseValues = new int[45];

    static {
        // The food name, heal and price arrays are parallel, with index i standing for item id i.
        // For example, id 3 heals 120 and costs 200.
        String[] food = new String[]{"馒头", "面包", "米饭", "烤鱼", "烤肉", "清茶", "果酒", "草药", "灵芝"};
        int[] heal = new int[]{30, 50, 80, 120, 200, 20, 60, 300, 800};
        int[] foodPrices = new int[]{50, 80, 120, 200, 320, 40, 100, 450, 1200};
        for (int i = 0; i < 9; i++) {
            // Each itemTexts entry is a pair: the name at index 0 and the description at index 1.
            itemTexts[i] = new String[]{food[i], "食用后恢复" + heal[i] + "点生命"};
            prices[i] = foodPrices[i];
        }
        itemTexts[10] = new String[]{"力量之泪", "攻击力永久提升18点"};
        itemTexts[11] = new String[]{"守护之泪", "防御力永久提升18点"};
        itemTexts[12] = new String[]{"疾风之泪", "敏捷永久提升18点"};
        itemTexts[13] = new String[]{"女神之泪", "攻击、防御、敏捷、体力各提升20点"};
        itemTexts[14] = new String[]{"魔神之剑", "需要魔晶750"};
        itemTexts[15] = new String[]{"魔神之铠", "需要铁矿800、魔晶800"};
        itemTexts[16] = new String[]{"魔神之冠", "需要魔晶999"};
        itemTexts[17] = new String[]{"魔神之盾", "需要铁矿800"};
        itemTexts[18] = new String[]{"魔神之靴", "需要灵木800、魔晶800"};
        itemTexts[19] = new String[]{"魔神之戒", "需要铁矿999"};
        String[] grades = new String[]{"布", "皮", "麻", "铜", "铁", "钢", "银", "金", "玉", "灵", "玄", "龙", "凤", "圣", "神"};
        String[] kinds = new String[]{"手套", "战衣", "靴"};
        String[] uses = new String[]{"戴在手上", "穿在身上", "穿在脚上"};
        // The outer loop picks the kind (gloves, clothing, shoes) and the inner loop picks the
        // grade, which gives 45 consecutive ids from 27 to 71.
        for (int t = 0; t < 3; t++) {
            for (int i = 0; i < 15; i++) {
                int id = 27 + t * 15 + i;
                itemTexts[id] = new String[]{grades[i] + kinds[t], uses[t] + "，可提升防御力"};
                // Price grows with the square of the grade and adds 50 per kind. For example, t =
                // 1 and i = 2 give id 44 and a price of 3 * 3 * 150 + 50 = 1400. The top id, 71,
                // costs 225 * 150 + 100 = 33850.
                prices[id] = (i + 1) * (i + 1) * 150 + t * 50;
                // Defence is 4 per grade plus the kind index, so id 44 gets 3 * 4 + 1 = 13. The
                // index id - 27 runs from 0 to 44, which fits the 45 slots.
                defenseValues[id - 27] = (i + 1) * 4 + t;
            }
        }
        messages[1] = "金钱不足";
        messages[2] = "金钱不足，无法得到女神的祝福";
        for (int i = 0; i < 3; i++) {
            // The messages for ids 19 to 21 follow the order of materialNames, so messages[19 + i]
            // names material i as lacking.
            messages[19 + i] = materialNames[i] + "不足";
        }
    }
}

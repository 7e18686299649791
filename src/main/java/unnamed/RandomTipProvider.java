/*
 * Returns one of five fixed comment prompts, chosen uniformly at random.
 */
package unnamed;

import java.util.Random;

/**
 * 随机Tip提供者
 */
public class RandomTipProvider {

    String tips[] = {
            "点赞都是讨论，评论才叫真诚",
            "可以矜持点赞，为什么不能聊一句",
            "喜欢就主动留言给TA吧",
            "有想法就说，看对眼就上",
            "想了解更多，就得先评论"
    };

    public static RandomTipProvider create() {
        return new RandomTipProvider();
    }

    public String randomTip() {
        // A new Random on each call; nextInt(5) gives an index from 0 to 4.
        Random random = new Random();
        return tips[random.nextInt(tips.length)];
    }
}

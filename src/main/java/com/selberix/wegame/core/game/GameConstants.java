/*
 * Groups the game module's fixed values: numeric fight modes, roles and load steps, string exit
 * triggers, and result codes with a membership check.
 */
package com.selberix.wegame.core.game;

public interface GameConstants {

    /**
     * 战斗模式
     */
    interface FightMode {
        int MODE_0 = 0;
        int MODE_1 = 1;

        int MODE_2 = 2;

        int MODE_3 = 3;
    }

    /**
     * 退出的触发方式
     */
    interface ExitTrigger {
        String EXIT_BUTTON = "EXIT_BUTTON"; // 离开按钮
        String OTHER_EXIT_GAME = "OTHER_EXIT_GAME"; // 进入游戏过程中另一方退出
        String RETURN_BUTTON = "RETURN_BUTTON"; // 返回按钮
        String OTHER_CHANGE_GAME = "OTHER_CHANGE_GAME"; // 另一方换游戏
        String GET_RESULT_ERROR = "GET_RESULT_ERROR"; // 获取结果异常
        String GAME_ERROR = "GAME_ERROR"; // 游戏异常
        String LOAD_TIMEOUT_ERROR = "LOAD_TIMEOUT_ERROR"; // 加载超时

    }


    interface Role {
        int ROLE_0 = 0;
        int ROLE_1 = 1;
    }

    interface LoadStep {
        int STEP_0 = 0;
        int STEP_1 = 1;
        int STEP_2 = 2;
        int STEP_3 = 3;
        int STEP_4 = 4;
        int STEP_5 = 5;
    }

    /**
     * Unlike the sibling groups this is a class, and its private constructor means it only serves
     * its static members.
     */
    class ResultCodes {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_6 = 6;

        private ResultCodes() {
        }

        /**
         * Accepts only the five declared codes 0, 1, 3, 4 and 6; any other value, such as 2, 5 or
         * a negative number, returns false.
         */
        public static boolean isValidResult(int resultCode) {
            return resultCode == CODE_0 || resultCode == CODE_1 || resultCode == CODE_6 || resultCode == CODE_4
                    || resultCode == CODE_3;
        }
    }
}

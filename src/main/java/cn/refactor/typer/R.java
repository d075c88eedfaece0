package cn.refactor.typer;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int characterWriteInterval = 2130772448;
        public static final int punctuationWriteInterval = 2130772449;
        public static final int touchable = 2130772447;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] TyperEditText = {2130772447, 2130772448, 2130772449};
        public static final int TyperEditText_characterWriteInterval = 1;
        public static final int TyperEditText_punctuationWriteInterval = 2;
        public static final int TyperEditText_touchable = 0;

        private styleable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165266;

        private string() {
        }
    }
}
